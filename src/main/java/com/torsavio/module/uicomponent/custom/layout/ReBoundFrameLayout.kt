/*
 * Adds only a stored contentHeight, null until setContentHeight sets it; layout and touch handling
 * stay as in FrameLayout.
 */
package com.torsavio.module.uicomponent.custom.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The panel over the lower part of the order map; it keeps the height of its content part. */
class ReBoundFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var contentHeight: Float? = null

    fun setContentHeight(height: Float?) {
        contentHeight = height
    }
}
