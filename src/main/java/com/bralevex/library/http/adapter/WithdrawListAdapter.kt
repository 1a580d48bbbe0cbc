/*
 * Binds each withdrawal to a row, with load-more paging: the amount, the status text, and the
 * withdrawal time as year/month/day hour:minute.
 */
package com.bralevex.library.http.adapter

import com.blankj.utilcode.util.TimeUtils
import com.bralevex.library.http.util.MoneyUtils
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.business.R
import com.torsavio.module.rpc.response.wallet.WithdrawListResponse.WithdrawListItem
import java.text.SimpleDateFormat

/** Rows of the withdrawal history: amount, status and time; pages load at the end. */
class WithdrawListAdapter : BaseQuickAdapter<WithdrawListItem, BaseViewHolder>(R.layout.item_withdraw_list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WithdrawListItem) {
        // funds goes through MoneyUtils.parse, back to a string, then through MoneyUtils.format; a
        // null withdrawTime leaves the time empty.
        holder.setText(R.id.tv_amount, MoneyUtils.format(MoneyUtils.parse(item.funds).toString()))
            .setText(R.id.tv_status, item.statusShow)
            .setText(R.id.tv_time, item.withdrawTime?.let { TimeUtils.millis2String(it, SimpleDateFormat("yyyy/MM/dd HH:mm")) })
    }
}
