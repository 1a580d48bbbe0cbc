/*
 * Keeps the last page loaded, advancing it only when a page arrives; first reloads from page 1.
 */
package com.bralevex.library.http.presenter

import com.bralevex.library.http.ext.exec
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.WithdrawListActivity

/** Pages through the driver's withdrawals, newest first. */
class WithdrawListPresenter(private val api: LxApi) {
    private var pageNum = 1

    fun getWithdrawList(activity: WithdrawListActivity, first: Boolean) {
        val page = if (first) 1 else pageNum + 1
        api.getWithdrawList(page, PAGE_SIZE).exec(activity, onSuccess = {
            val data = it ?: return@exec
            pageNum = page
            if (first) activity.showList(data) else activity.appendList(data)
            if (page >= (data.pages ?: 0)) activity.showNoMore()
        }, onHttpError = { activity.showError(it.msg ?: "", first) },
            onApiException = { activity.showError(it.msg ?: "", first) })
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
