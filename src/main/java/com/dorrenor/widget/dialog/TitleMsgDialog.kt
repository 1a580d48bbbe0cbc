/*
 * Adds a title to the base alert dialog. A Builder writes the title and the base fields into one
 * dialog instance. After the base setup, initView puts titleText into the tv_title view of the
 * layout that getLayoutResId returns.
 */
package com.dorrenor.widget.dialog

import android.content.Context
import android.widget.TextView
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.base.dialog.MarsAlertDialog

/** MarsAlertDialog with a title above its message; both buttons in one text colour. */
class TitleMsgDialog(context: Context) : MarsAlertDialog(context) {

    private var titleText: String? = null

    fun interface OnClickListener {
        fun onClick(dialogId: String, dialog: TitleMsgDialog)
    }

    override fun getLayoutResId(): Int = R.layout.dialog_title_msg

    override fun initView() {
        super.initView()
        // titleText is read here, so it must be set before initView runs. A null title shows no
        // text.
        findViewById<TextView>(R.id.tv_title).text = titleText
    }

    class Builder(context: Context) {
        private val dialog = TitleMsgDialog(context)

        fun setTitle(title: String?) = apply { dialog.titleText = title }

        fun setMessage(message: String?) = apply { dialog.message = message }

        fun setPositiveText(text: String?) = apply { dialog.positiveText = text }

        fun setNegativeText(text: String?) = apply { dialog.negativeText = text }

        fun setButtonTextColor(color: Int) = apply {
            dialog.positiveColor = color
            dialog.negativeColor = color
        }

        fun setCancelable(cancelable: Boolean) = apply {
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelable)
        }

        fun setOnPositiveClickListener(listener: OnClickListener) = apply {
            // The base listener's id may be null and is passed on as "". Its second argument is
            // dropped in favour of this TitleMsgDialog.
            dialog.positiveListener = OnPositiveClickListener { id, _ -> listener.onClick(id.orEmpty(), dialog) }
        }

        fun build(): TitleMsgDialog = dialog
    }
}
