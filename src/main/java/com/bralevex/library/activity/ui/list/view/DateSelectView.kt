/*
 * Builds one text entry per day inside a horizontal strip, with the weekday over the date, and
 * colours the selected entry. A tap recolours first, then reports the index. initData also
 * preselects the first day with status 0, without calling the callback.
 */
package com.bralevex.library.activity.ui.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralevex.library.activity.R
import com.bralevex.library.activity.ui.list.bean.ActivityWeekBean

/**
 * The week's date strip: one entry per day; tapping one tells the click callback its index, and
 * the selected one is marked.
 */
class DateSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val strip = LinearLayout(context)
    private var clickCallback: ((Int) -> Unit)? = null

    init {
        addView(strip)
    }

    fun setClickCallback(callback: (Int) -> Unit) {
        clickCallback = callback
    }

    fun initData(days: List<ActivityWeekBean>) {
        strip.removeAllViews()
        days.forEachIndexed { index, day ->
            strip.addView(TextView(context).apply {
                // Keeps what follows the first dash, so a yyyy-MM-dd time shows as MM-dd under the
                // weekday; a null week or time leaves that line blank.
                text = "${day.week ?: ""}\n${day.time?.substringAfter('-') ?: ""}"
                gravity = Gravity.CENTER
                setPadding(32, 16, 32, 16)
                // Days with status 1 are disabled, so tapping them does nothing.
                isEnabled = day.status != 1
                setOnClickListener {
                    updateData(index)
                    clickCallback?.invoke(index)
                }
            })
        }
        // indexOfFirst gives -1 when no day has status 0, and then no entry is marked.
        days.indexOfFirst { it.status == 0 }.takeIf { it >= 0 }?.let { updateData(it) }
    }

    /**
     * Only the entry at index takes the primary colour; an index outside the strip leaves every
     * entry in the plain colour.
     */
    fun updateData(index: Int) {
        for (i in 0 until strip.childCount) {
            (strip.getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(context,
                if (i == index) R.color.colorPrimary else R.color.text_dark))
        }
    }
}
