/*
 * Lists the cancel reasons and puts each row's text view into the selected state from its reason's
 * selected flag.
 */
package com.bralevex.library.http.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.http.bean.CancelReason
import com.torsavio.module.business.R

/** The cancel reasons, the chosen one marked. */
class CancelReasonAdapter : BaseQuickAdapter<CancelReason, BaseViewHolder>(R.layout.item_cancel_reason) {

    override fun convert(holder: BaseViewHolder, item: CancelReason) {
        holder.setText(R.id.tv_reason, item.content)
        // Set on every bind, so a recycled row does not keep another reason's selection.
        holder.getView<android.widget.TextView>(R.id.tv_reason).isSelected = item.selected
    }
}
