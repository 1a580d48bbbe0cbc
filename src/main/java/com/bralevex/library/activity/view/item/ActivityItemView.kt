/*
 * Inflates its card layout into itself and fills the three texts from a bean; initData can run
 * again on the same view, as list rows do on each bind.
 */
package com.bralevex.library.activity.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.item.bean.ActivityItemBean

/**
 * A reward activity as a card: title, reward and time; on the detail page the reward is shown
 * whole (maxLines), in a list card it is clipped to two lines.
 */
class ActivityItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        // attachToRoot is true, so the layout's children become this view's children and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_activity_item, this, true)
    }

    fun initData(bean: ActivityItemBean) {
        findViewById<TextView>(R.id.tv_activity_title).text = bean.title
        findViewById<TextView>(R.id.tv_activity_reward).apply {
            text = bean.reward
            // The bean's maxLines is a flag: true lifts the limit (Int.MAX_VALUE), false clips the
            // reward to two lines.
            maxLines = if (bean.maxLines) Int.MAX_VALUE else 2
        }
        findViewById<TextView>(R.id.tv_activity_time).text = bean.durationTime
    }
}
