/*
 * Binds each order of the history to a row, with load-more paging. A row shows the publish time as
 * month/day hour:minute, the status text, the start and end addresses, and the total amount.
 */
package com.bralevex.library.http.adapter

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.torsavio.module.business.R
import java.text.SimpleDateFormat

/** The order history's rows: time, status, addresses and amount of each order, with load-more. */
class OrderListAdapter : BaseQuickAdapter<OrderItemBean, BaseViewHolder>(R.layout.item_order_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: OrderItemBean) {
        holder.setText(R.id.tv_order_time, item.publishOrderTime?.let { TimeUtils.millis2String(it, SimpleDateFormat("MM/dd HH:mm")) })
            .setText(R.id.tv_order_status, item.orderStatusShow)
            .setText(R.id.tv_start_address, item.startAddr)
            .setText(R.id.tv_end_address, item.endAddr)
            .setText(R.id.tv_order_amount, item.totalAmount?.toPlainString())
    }
}
