/*
 * One call for the bill id, with a null id sent as an empty string. The reply, null included, goes
 * straight to bindBill, and failures show the server's message.
 */
package com.bralevex.library.http.presenter

import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.message.MessageHelper
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.WalletDetailActivity

/** Loads one bill for its detail screen. */
class WalletDetailPresenter(private val api: LxApi) {
    fun loadBill(billId: String?, activity: WalletDetailActivity) {
        api.getBill(billId ?: "").exec(activity, onSuccess = { activity.bindBill(it) },
            onHttpError = { MessageHelper.show(activity, it.msg) }, onApiException = { MessageHelper.show(activity, it.msg) })
    }
}
