/*
 * One call through the activity's own lxApi and logger. Success tells the screen with a null
 * result, failure shows the server's message, and the tag is only logged.
 */
package com.bralevex.library.http.presenter

import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.message.MessageHelper
import com.torsavio.module.business.ui.MyBankCardActivity

/** Unbinds the driver's bank card for the card screen. */
object UnbindCardPresenter {
    @JvmStatic
    fun unbindCard(activity: MyBankCardActivity, requestTag: String) {
        activity.logger.info("unbind card, tag={}", requestTag)
        activity.lxApi.unbindCard().exec(activity, onSuccess = { activity.showUnbindResult(null) },
            onHttpError = { MessageHelper.show(activity, it.msg) },
            onApiException = { MessageHelper.show(activity, it.msg) })
    }
}
