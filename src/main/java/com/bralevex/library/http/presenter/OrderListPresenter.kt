package com.bralevex.library.http.presenter

import com.bralevex.library.http.ext.exec
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.OrderListActivity

/**
 * The order history's pages: a refresh loads page 1, a load-more the page after the last one
 * shown; a page shorter than PAGE_SIZE is the last.
 */
class OrderListPresenter(private val api: LxApi) {

    /**
     * Last page loaded. It moves only when a page arrives, so a failed load-more asks for the same
     * page next time.
     */
    private var page = 1

    fun loadOrders(activity: OrderListActivity, refresh: Boolean) {
        val next = if (refresh) 1 else page + 1
        api.orderList(next, PAGE_SIZE).exec(activity, onSuccess = {
            if (it == null) return@exec
            page = next
            if (refresh) activity.showOrders(it) else activity.showMoreOrders(it)
            if ((it.list?.size ?: 0) < PAGE_SIZE) activity.showNoMore()
        }, onHttpError = { activity.showError(it.msg.orEmpty(), refresh) },
            onApiException = { activity.showError(it.msg.orEmpty(), refresh) })
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
