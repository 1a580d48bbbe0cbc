/*
 * Toasts skip null or empty text. The speech text spaces out four digits after 尾号, so 尾号5678
 * becomes 尾号5 6 7 8; in a longer run of digits only the first four are spaced.
 */
package com.fenrano.api

import android.widget.Toast
import com.torsavio.module.basecommon.base.BaseApplication

/** Shows a short message; nothing for an empty one. */
fun showToast(message: String?) {
    if (!message.isNullOrEmpty()) {
        Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show()
    }
}

/** Spoken text for "尾号1234…": the four digits are read one by one, not as a number. */
fun getSubstitutionSpeechText(text: String): String =
    Regex("尾号(\\d{4})").replace(text) { "尾号" + it.groupValues[1].toCharArray().joinToString(" ") }
