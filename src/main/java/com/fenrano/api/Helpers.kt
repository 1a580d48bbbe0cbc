/*
 * Shared small pieces: the main-thread Handler, two non-cancelable MarsAlertDialog shortcuts, and
 * null-check helpers. Each dialog shortcut builds and shows the dialog in one call and routes each
 * button to a lambda. The shortcuts return nothing, so a caller cannot keep the dialog to dismiss
 * it later.
 */
package com.fenrano.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.torsavio.module.basecommon.base.dialog.MarsAlertDialog

/** The main thread's handler. */
object HandlerManager {
    /**
     * Made once on the main Looper, so anything posted to it runs on the main thread, whatever
     * thread posts it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getMainHandler(): Handler = mainHandler
}

/** The trip screens' dialogs: a notice with one button, or a question with two. */
class DialogHelper {
    companion object {
        fun showAlert(activity: Activity, message: String, button: String, onClick: () -> Unit) {
            MarsAlertDialog.Builder(activity).setMessage(message).setPositiveText(button).setSingleButton()
                .setCancelable(false).setPositiveListener { _, _ -> onClick() }.build().show()
        }

        fun showConfirm(activity: Activity, message: String, positive: String, negative: String,
                        onPositive: () -> Unit, onNegative: () -> Unit) {
            MarsAlertDialog.Builder(activity).setMessage(message).setPositiveText(positive).setNegativeText(negative)
                .setCancelable(false).setPositiveListener { _, _ -> onPositive() }
                .setNegativeListener { _, _ -> onNegative() }.build().show()
        }
    }
}

/** Runs block with both values when neither is null, otherwise orElse. */
inline fun <A, B> ifNotNull(a: A?, b: B?, block: (A, B) -> Unit, orElse: () -> Unit) =
    if (a != null && b != null) block(a, b) else orElse()

/**
 * Because the function is inline, block and orElse may use return to leave the calling function.
 */
inline fun <A> ifNotNull(a: A?, block: (A) -> Unit, orElse: () -> Unit) = if (a != null) block(a) else orElse()

fun String?.orEmptyText(): String = this ?: ""
