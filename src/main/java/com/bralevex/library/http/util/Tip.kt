/*
 * Both dialogs are built with setCancelable(false), so they are meant to end through a button.
 * Each button listener drops the dialog and button arguments and calls only its own lambda.
 */
package com.bralevex.library.http.util

import android.app.Activity
import com.torsavio.module.basecommon.base.dialog.MarsAlertDialog

/** Dialogs that must be answered: one button to confirm, or a choice of two. */
object Tip {

    @JvmStatic
    fun showConfirmDialog(activity: Activity, msg: String, button: String, onConfirm: () -> Unit) {
        MarsAlertDialog.Builder(activity).setMessage(msg).setPositiveText(button).setSingleButton().setCancelable(false)
            .setPositiveListener { _, _ -> onConfirm() }.build().show()
    }

    @JvmStatic
    fun showChoiceDialog(activity: Activity, msg: String, positive: String, negative: String,
                         onPositive: () -> Unit, onNegative: () -> Unit) {
        // The positive button runs only onPositive and the negative button runs only onNegative;
        // neither lambda receives the dialog.
        MarsAlertDialog.Builder(activity).setMessage(msg).setPositiveText(positive).setNegativeText(negative)
            .setCancelable(false).setPositiveListener { _, _ -> onPositive() }
            .setNegativeListener { _, _ -> onNegative() }.build().show()
    }
}
