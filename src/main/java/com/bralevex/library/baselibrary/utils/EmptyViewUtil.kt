/*
 * Sets the picture and the text on whatever view holds iv_empty and tv_empty; a missing child is
 * skipped rather than raising an error.
 */
package com.bralevex.library.baselibrary.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torsavio.module.business.R

/** Fills an empty-state view (layout_empty_view): its picture and text. */
object EmptyViewUtil {
    @JvmStatic
    fun initEmptyView(view: View, imageRes: Int, text: String) {
        view.findViewById<ImageView>(R.id.iv_empty)?.setImageResource(imageRes)
        view.findViewById<TextView>(R.id.tv_empty)?.text = text
    }
}
