/*
 * Configures a MarsAlertDialog only through its Builder. Each setter writes a base field on the
 * one dialog the builder made and returns the builder. build hands back that same instance, so
 * setters called after build still change it.
 */
package com.dorrenor.widget.dialog.loading

import android.content.Context
import com.torsavio.module.basecommon.base.dialog.MarsAlertDialog

/**
 * The alert of the order screens: a message with a positive and an optional negative button, on
 * MarsAlertDialog; the positive button's listener is told the dialog's id ("" when none) and the
 * dialog.
 */
class SkioAlertDialog(context: Context) : MarsAlertDialog(context) {

    fun interface OnClickListener {
        fun onClick(dialogId: String, dialog: SkioAlertDialog)
    }

    class Builder(context: Context) {
        private val dialog = SkioAlertDialog(context)

        fun setMessage(message: String?) = apply { dialog.message = message }

        fun setMessageColor(color: Int) = apply { dialog.messageColor = color }

        fun setPositiveText(text: String?) = apply { dialog.positiveText = text }

        fun setNegativeText(text: String?) = apply { dialog.negativeText = text }

        fun hideNegativeButton() = apply { dialog.singleButton = true }

        /**
         * Back-key and outside-touch cancelling are switched on or off together.
         */
        fun setCancelable(cancelable: Boolean) = apply {
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelable)
        }

        fun setOnPositiveClickListener(listener: OnClickListener) = apply {
            dialog.positiveListener = OnPositiveClickListener { id, _ -> listener.onClick(id.orEmpty(), dialog) }
        }

        /**
         * Same as setOnPositiveClickListener. Both set positiveListener, so whichever of the two
         * is called last wins.
         */
        fun setOnClickListener(listener: OnClickListener) = setOnPositiveClickListener(listener)

        fun build(): SkioAlertDialog = dialog
    }
}
