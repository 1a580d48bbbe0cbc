/*
 * Each method makes one server call and calls back into the order detail screen. A failed order
 * load shows a toast. A failed track load makes the screen draw its route instead, while a null
 * track is ignored. The cancel-enable check swallows errors, so the button keeps its state. The
 * cancel-rule and cancel calls report both outcomes through one handler.
 */
package com.bralevex.library.http.presenter

import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.util.ToastUtil
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.OrderDetailActivity

/** The order detail screen's calls: the order, its track, whether and how often it may be cancelled, the cancel. */
class OrderDetailPresenter(private val api: LxApi) {

    fun getOrderDetail(orderNo: String, activity: OrderDetailActivity) {
        // A null order is ignored, so the screen keeps what it shows.
        api.orderDetail(orderNo).exec(activity, onSuccess = { it?.let { activity.bindOrderDetail(it) } },
            onHttpError = { ToastUtil.show(activity, it.msg) }, onApiException = { ToastUtil.show(activity, it.msg) })
    }

    fun getOrderTrack(orderNo: String, activity: OrderDetailActivity) {
        api.getTripTrack(orderNo).exec(activity, onSuccess = { it?.let { activity.showTrack(it) } },
            onHttpError = { activity.showOrderRoute() }, onApiException = { activity.showOrderRoute() })
    }

    /** Whether the city's drivers may cancel: the answer (1 = yes) sets the cancel button. */
    fun getCityConfig(cityCode: String, activity: OrderDetailActivity) {
        api.queryCancelEnable(cityCode).exec(activity, onSuccess = { activity.updateCancelVisibility(it) },
            onHttpError = {}, onApiException = {})
    }

    fun getCancelRule(activity: OrderDetailActivity) {
        // Both outcomes reach handleCancelRule, as (true, rule, null) or (false, null, message).
        api.queryOrderCancelRules().exec(activity, onSuccess = { activity.handleCancelRule(true, it, null) },
            onHttpError = { activity.handleCancelRule(false, null, it.msg) },
            onApiException = { activity.handleCancelRule(false, null, it.msg) })
    }

    fun cancelOrder(orderNo: String, activity: OrderDetailActivity) {
        // The body holds only the order number.
        api.driverCancelOrder(RequestUtil.create(mapOf("orderNo" to orderNo))).exec(activity,
            onSuccess = { activity.handleCancelOrder(true, it, null) },
            onHttpError = { activity.handleCancelOrder(false, null, it.msg) },
            onApiException = { activity.handleCancelOrder(false, null, it.msg) })
    }
}
