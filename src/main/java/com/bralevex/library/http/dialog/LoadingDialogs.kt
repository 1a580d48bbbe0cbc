/*
 * Builds a dialog holding a spinner and, when the message is non-empty, the message text beside
 * it; the caller shows and dismisses it.
 */
package com.bralevex.library.http.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The "please wait" dialog shown while a call runs.
 */
object LoadingDialogs {
    fun create(context: Context, message: String?): Dialog {
        val content = LinearLayout(context)
        content.gravity = Gravity.CENTER_VERTICAL
        // These paddings are raw pixels, not dp.
        content.setPadding(48, 48, 48, 48)
        content.addView(ProgressBar(context))
        if (!message.isNullOrEmpty()) {
            content.addView(TextView(context).also { it.text = message; it.setPadding(32, 0, 0, 0) })
        }
        return Dialog(context).also {
            it.setContentView(content)
            // Back presses and outside taps can't close it, so it stays until the caller dismisses
            // it.
            it.setCancelable(false)
        }
    }
}
