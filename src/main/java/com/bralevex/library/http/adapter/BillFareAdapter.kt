/*
 * Binds each fare line of a bill to a row: the title is grey for type 1 and dark for any other
 * type. The price is formatted by MoneyUtils with 元 appended, and a non-zero color is read as a
 * colour resource for the price.
 */
package com.bralevex.library.http.adapter

import androidx.core.content.ContextCompat
import com.bralevex.library.http.util.MoneyUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.business.R
import com.torsavio.module.rpc.response.order.BillFare

/** Rows of a bill: title and amount in yuan; detail rows (type 1) in grey, coloured amounts in their colour. */
class BillFareAdapter(data: MutableList<BillFare>) : BaseQuickAdapter<BillFare, BaseViewHolder>(R.layout.item_bill_fare, data) {
    override fun convert(holder: BaseViewHolder, item: BillFare) {
        val grey = ContextCompat.getColor(context, R.color.text_gray)
        holder.setText(R.id.tv_title, item.title)
            .setTextColor(R.id.tv_title, if (item.type == 1) grey else ContextCompat.getColor(context, R.color.text_dark))
            .setText(R.id.tv_price, item.price?.let { "${MoneyUtils.format(it)}元" })
        // A color of 0 means none, so the layout's own price colour stays.
        if (item.color != 0) holder.setTextColor(R.id.tv_price, ContextCompat.getColor(context, item.color))
    }
}
