/*
 * Binds each bill to a row of the bill list: the type name, the funds in fen turned into yuan text
 * by ConvertHelper, and the creation time as month-day hour:minute.
 */
package com.bralevex.library.http.adapter

import com.blankj.utilcode.util.TimeUtils
import com.bralevex.library.http.util.ConvertHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.business.R
import com.torsavio.module.rpc.response.wallet.Bill
import java.text.SimpleDateFormat

/** Rows of a bill list: type, signed amount and time. */
class BillAdapter : BaseQuickAdapter<Bill, BaseViewHolder>(R.layout.item_bill) {
    override fun convert(holder: BaseViewHolder, item: Bill) {
        // A bill with no createdAt gets null time text, so the time field stays empty.
        holder.setText(R.id.tv_bill_title, item.typeName)
            .setText(R.id.tv_bill_amount, ConvertHelper.fen2yuanText(item.funds, true))
            .setText(R.id.tv_bill_time, item.createdAt?.let { TimeUtils.millis2String(it, SimpleDateFormat("MM-dd HH:mm")) })
    }
}
