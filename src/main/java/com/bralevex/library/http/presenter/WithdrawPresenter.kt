/*
 * The limits are fetched into withdrawRule, which the screen reads, and with check the screen's
 * own checks follow. withdraw converts the amount and posts it. On success it broadcasts a wallet
 * refresh before telling the screen.
 */
package com.bralevex.library.http.presenter

import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.http.event.RefreshWalletEvent
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.util.ConvertHelper
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.WithdrawActivity
import com.torsavio.module.rpc.response.wallet.WithdrawRule
import org.greenrobot.eventbus.EventBus

/** The withdraw screen's calls: today's limits, then the withdrawal itself. */
class WithdrawPresenter(private val api: LxApi) {
    var withdrawRule: WithdrawRule? = null

    /** Loads the limits; with check, the screen then runs its own checks and confirms. */
    fun requestWithdrawRule(activity: WithdrawActivity, check: Boolean = false) {
        // withdrawRule is replaced even by a null reply. Without check, failures are silent and
        // the old value stays.
        api.getWithdrawRule().exec(activity, onSuccess = {
            withdrawRule = it
            if (check) activity.onWithdrawRuleChecked()
        }, onHttpError = { if (check) activity.showErrorDialog(null, it.msg) },
            onApiException = { if (check) activity.showErrorDialog(it.code, it.msg) })
    }

    /** Withdraws the typed amount (yuan), sent in fen. */
    fun withdraw(activity: WithdrawActivity, amount: String) {
        // Whole part of the converted amount, with any fraction dropped.
        val funds = ConvertHelper.toAmountDecimal(amount).toBigInteger().toString()
        api.withdraw(RequestUtil.create(mapOf("funds" to funds))).exec(activity, onSuccess = {
            EventBus.getDefault().post(RefreshWalletEvent())
            activity.onWithdrawSuccess(it)
        }, onHttpError = { activity.showErrorDialog(null, it.msg) },
            onApiException = { activity.showErrorDialog(it.code, it.msg) })
    }
}
