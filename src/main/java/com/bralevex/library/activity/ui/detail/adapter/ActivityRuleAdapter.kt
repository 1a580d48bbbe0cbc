/*
 * Binds each rule string to one row of the rule list, numbered from the row's place in the
 * adapter.
 */
package com.bralevex.library.activity.ui.detail.adapter

import com.bralevex.library.activity.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The numbered rules of a reward activity. */
class ActivityRuleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_activity_rule) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // adapterPosition counts from zero, so position 0 shows as "1. rule" and position 2 as "3.
        // rule".
        holder.setText(R.id.tv_rule, "${holder.adapterPosition + 1}. $item")
    }
}
