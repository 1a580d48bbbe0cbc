/*
 * setContent sets the view, then docks the window at the bottom edge, full width with wrap-content
 * height. With no window, only the view is set.
 */
package com.dorrenor.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/** A dialog showing the given view along the bottom of the screen. */
class BottomDialog(context: Context) : Dialog(context) {

    fun setContent(view: View) {
        setContentView(view)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
