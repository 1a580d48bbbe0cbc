/*
 * Relays order-detail actions from the detail screen to LxApi and routes each outcome back to the
 * screen. Each method sends one request through exec, which takes the activity plus separate
 * handlers for success, business errors and server errors. Results go to the activity's
 * handle/show methods or to a toast. The presenter keeps no state beyond the api. The activity
 * comes with each call and may be null: some methods then return early, and others still send the
 * request while their safe calls drop the callbacks.
 */
package com.dorrenor.ordermodule.presenter

import android.text.TextUtils
import com.bralevex.library.http.util.ToastUtil
import com.torsavio.module.basecommon.LxApi
import com.dorrenor.ordermodule.OrderDetailActivity
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.exec

class OrderDetailPresenter(val api: LxApi){

    fun cancelOrder(orderId: String, activity: OrderDetailActivity?) {
        // Shows its own dialog and closes it in doFinally, so it closes on success, on error or on
        // disposal alike.
        activity?.showLoadingDialog()
        var params = mapOf(
            Pair("orderNo", orderId)
        )
        // The order number goes to RequestUtil.create under the key "orderNo". A null success body
        // triggers no callback.
        api.driverCancelOrder(RequestUtil.create(params))
            .doFinally { activity?.dismissLoading() }.exec(activity,
                onBizOk = {
                    it?.let {
                        activity?.handleCancelOrder(true, it, null)
                    }
                }, onBizError = {
                    activity?.handleCancelOrder(false, null, it.msg)
                }, onServerError = {
                    activity?.handleCancelOrder(false, null, it.msg)
                })
    }

    fun loadOrderDetail(orderId: String, activity: OrderDetailActivity?) {
        // An empty id shows a toast and stops before any request is made.
        if(TextUtils.isEmpty(orderId)){
            activity?.let { ToastUtil.show(it, "订单号为空") }
            return
        }
        if(activity == null){
            return
        }
        // Loading is handled by exec through showLoading. A null success body, or an error whose
        // message is empty, falls back to the same generic toast text.
        api.orderDetail(orderId).exec(activity, showLoading = true, onBizOk = {
            it?.let {
                activity.updateOrderDetail(it)
            } ?: ToastUtil.show(activity, "查询订单详情出错")
        }, onBizError = {
            val msg: String? = if(TextUtils.isEmpty(it.msg)) "查询订单详情出错" else it.msg
            ToastUtil.show(activity, msg)
        }, onServerError = {
            val msg: String? = if(TextUtils.isEmpty(it.msg)) "查询订单详情出错" else it.msg
            ToastUtil.show(activity, msg)
        })

    }

    fun loadTripTrack(orderId: String, activity: OrderDetailActivity?) {
        if(TextUtils.isEmpty(orderId)){
            return
        }
        if(activity == null){
            return
        }
        // Both error paths fall back to showRouteFromDetail rather than showing an error. A null
        // success body does nothing.
        api.getTripTrack(orderId).exec(activity, onBizOk = {
            it?.let {
                activity.showTrackRoute(it)
            }
        }, onBizError = {
            activity.showRouteFromDetail()
        }, onServerError = {
            activity.showRouteFromDetail()
        })
    }

    fun checkCancelEnable(cityCode: String, activity: OrderDetailActivity?) {
        // Only success reaches the activity, and it receives the body unchecked. Both error
        // handlers are empty, so failures pass silently.
        api.queryCancelEnable(cityCode).exec(activity, onBizOk = {
            activity?.onCancelRoute(it)
        }, onBizError = {

        }, onServerError = {

        })
    }

    /**
     *查询订单取消规则
     */
    fun loadCancelRules(activity: OrderDetailActivity?) {
        activity?.showLoadingDialog()
        // Uses the same dialog pattern as cancelOrder: a null success body gets no callback.
        api.queryOrderCancelRules().doFinally {activity?.dismissLoading()}.exec(activity, onBizOk = {
            it?.let {
                activity?.handleCancelRule(true, it, null)
            }
        }, onBizError = {
            activity?.handleCancelRule(false, null, it.msg)
        }, onServerError = {
            activity?.handleCancelRule(false, null, errorMsg = it.msg)
        })

    }

    /**
     *检查是否上报订单
     */
    fun checkIfReportOrder(orderId: String?, activity: OrderDetailActivity?){
       // A null or blank id sends no request and gives no feedback.
       if(orderId !== null && !orderId.isBlank()){
           api.checkIfReportOrder(orderId).exec(activity, showLoading = true, onBizOk = {
               activity?.handleReportResponse(it)
           }, onBizError = {
               activity?.let { a -> ToastUtil.show(a, it.msg) }
           }, onServerError = {
               activity?.let { a -> ToastUtil.show(a, it.msg) }
           })
       }
    }
}
