/*
 * Replaces the current primary clip with a plain-text clip that has a null label; the context must
 * return a ClipboardManager for the cast.
 */
package com.bralevex.library.util.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts text on the system clipboard. */
object ClipboardUtil {
    @JvmStatic
    fun setContent(context: Context, text: String?) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
