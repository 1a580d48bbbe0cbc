/*
 * A single call per withdrawal number. The reply is handed to bindInfo unchecked, null included,
 * and failures show the server's message through MessageHelper.
 */
package com.bralevex.library.http.presenter

import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.message.MessageHelper
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.WithdrawDetailActivity

/** Loads one withdrawal for its detail screen. */
class WithdrawDetailPresenter(private val api: LxApi) {
    fun getWithdrawDetail(activity: WithdrawDetailActivity, withdrawNo: String) {
        api.getWithdrawDetail(withdrawNo).exec(activity, onSuccess = { activity.bindInfo(it) },
            onHttpError = { MessageHelper.show(activity, it.msg) },
            onApiException = { MessageHelper.show(activity, it.msg) })
    }
}
