/*
 * Card binding for the bank card screen. getProvinceList fetches the regions and then opens the
 * city picker. bindCard posts the number, province and city as one request body, and the screen is
 * told only on success. Failures show the server's message.
 */
package com.bralevex.library.http.presenter

import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.message.MessageHelper
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.BindCardActivity

/** The bank card screen's calls: the provinces and cities to pick from, and binding the card. */
class BindCardPresenter(private val api: LxApi) {

    fun getProvinceList(activity: BindCardActivity) {
        api.getProvinces().exec(activity, onSuccess = {
            activity.setProvinces(it)
            activity.showCityPicker()
        }, onHttpError = { MessageHelper.show(activity, it.msg) }, onApiException = { MessageHelper.show(activity, it.msg) })
    }

    /** The typed number goes without the spaces that group it. */
    fun bindCard(activity: BindCardActivity, cardNo: String, province: String?, city: String?) {
        // For example, "6222 0000 1234" is sent as "622200001234"; province and city may be sent
        // as null.
        val body = RequestUtil.create(mapOf("cardNo" to cardNo.replace(" ", ""), "province" to province, "city" to city))
        api.bindCard(body).exec(activity, onSuccess = { activity.onBindSuccess() },
            onHttpError = { MessageHelper.show(activity, it.msg) }, onApiException = { MessageHelper.show(activity, it.msg) })
    }

    companion object {
        /** An ID number with all but its first 3 and last 4 characters masked. */
        @JvmStatic
        fun formatIdCard(idCard: String?): String =
            if (idCard == null || idCard.length < 8) idCard ?: "" else idCard.take(3) + "*".repeat(idCard.length - 7) + idCard.takeLast(4)
    }
}
