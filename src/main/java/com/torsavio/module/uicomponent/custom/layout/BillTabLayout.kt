/*
 * Inflates layout_bill_tab into this row. The setters look up their TextView on each call and
 * write into it; a null subtitle leaves that side empty.
 */
package com.torsavio.module.uicomponent.custom.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.torsavio.module.uicomponent.R

/** A row of the bill detail: a title on the left, its value on the right. */
class BillTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_bill_tab, this)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_tab_title).text = title
    }

    fun setSubTitle(subTitle: String?) {
        findViewById<TextView>(R.id.tv_tab_sub_title).text = subTitle
    }
}
