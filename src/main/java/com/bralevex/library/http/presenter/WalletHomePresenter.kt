/*
 * One account call. The reply, even null, goes to showAccount, and either kind of failure shows
 * the server's message. Nothing is cached, so each call fetches again.
 */
package com.bralevex.library.http.presenter

import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.message.MessageHelper
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.WalletHomeActivity

/** Loads the driver's wallet account for the wallet screen. */
class WalletHomePresenter(private val api: LxApi) {
    fun loadAccount(activity: WalletHomeActivity) {
        api.getAccount().exec(activity, onSuccess = { activity.showAccount(it) },
            onHttpError = { MessageHelper.show(activity, it.msg) },
            onApiException = { MessageHelper.show(activity, it.msg) })
    }
}
