package com.bralevex.library.http.presenter

import com.bralevex.library.http.ext.exec
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.CompleteActivity
import com.torsavio.module.business.ui.OrderOperationActivity
import com.torsavio.module.rpc.request.SendBillRequest
import com.torsavio.module.rpc.response.order.OrderDetail

/** What the slide bar shows for an order's status: the action's text, and whether the live fee is polled. */
data class BottomBar(val option: String, val needRefresh: Boolean)

/**
 * The calls of the order-operation screen (business): the order and its status, the slide's action
 * by status (1 arrive at pickup, 2 passenger aboard, 3 arrive at the destination, 4 send the bill),
 * the live fee and the bill. After detachView no call is made.
 */
class OrderOperationPresenter(private var api: LxApi?) {

    /** Loads the order and shows it; a failed load offers a reload when reloadOnError, else a message. */
    fun loadOrder(orderId: String?, activity: OrderOperationActivity, reloadOnError: Boolean) {
        val api = api ?: return
        api.orderDetail(orderId ?: "").exec(activity, onSuccess = { showOrder(activity, it) },
            onHttpError = { failed(activity, orderId, it.msg, reloadOnError) },
            onApiException = { failed(activity, orderId, it.msg, reloadOnError) })
    }

    private fun failed(activity: OrderOperationActivity, orderId: String?, msg: String?, reloadOnError: Boolean) {
        if (reloadOnError) activity.showReloadDialog(orderId, msg) else activity.showMessage(msg, false)
    }

    /** Reloads a shown order, with a message when it fails. */
    fun refreshOrderDetail(activity: OrderOperationActivity, detail: OrderDetail) = loadOrder(detail.orderNo, activity, false)

    private fun showOrder(activity: OrderOperationActivity, detail: OrderDetail?) {
        val status = detail?.orderStatus
        val option = when (status) {
            1 -> R.string.str_slide_arrive_pickup
            2 -> R.string.str_slide_passenger_aboard
            3 -> R.string.str_slide_arrive_destination
            4 -> R.string.str_slide_send_bill
            else -> null
        }
        if (detail == null || option == null) {
            activity.showOrderDialog(activity.getString(R.string.str_order_data_error), true)
            return
        }
        activity.updateBottomBar(BottomBar(activity.getString(option), status == 3))
        activity.switchFragment(if (status == 4) "OrderSendBillFragment" else "OrderBDMapFragment", detail)
        if (status == 2 || status == 3) activity.startRecordComponent()
    }

    /** The slide's action for the order's status; the screen shows the order's next state. */
    fun handleSlideAction(activity: OrderOperationActivity, detail: OrderDetail?) {
        val api = api ?: return
        val orderNo = detail?.orderNo ?: return activity.loadOrder()
        val location = LocationHelper.getInstance().getLastLocation()
        val call = when (detail.orderStatus) {
            1 -> api.arrivePickup(orderNo, location?.latitude, location?.longitude, 0)
            2 -> api.passengerAboard(orderNo)
            3 -> api.arriveDestination(orderNo, location?.latitude, location?.longitude, 0)
            4 -> return activity.sendBill()
            else -> return activity.loadOrder()
        }
        call.exec(activity, onSuccess = { loadOrder(orderNo, activity, false) },
            onHttpError = { activity.showMessage(it.msg, true) }, onApiException = { activity.showMessage(it.msg, true) })
    }

    /** The order's status on the server; the screen reloads when it changed. */
    fun pollOrder(activity: OrderOperationActivity, orderId: String?) {
        val api = api ?: return
        api.orderStatus(orderId ?: return).exec(activity, onSuccess = { activity.refreshStatus(it) },
            onHttpError = {}, onApiException = {})
    }

    /** The fee of the trip so far, shown on the slide bar. */
    fun queryOrderStatus(orderNo: String?, activity: OrderOperationActivity) {
        val api = api ?: return
        api.realFee(orderNo ?: return).exec(activity, onSuccess = { activity.updatePrice(it?.driverTotalAmount) },
            onHttpError = {}, onApiException = {})
    }

    /** Sends the bill; once the server has it, the completion screen follows and this one closes. */
    fun sendBill(activity: OrderOperationActivity, request: SendBillRequest?, detail: OrderDetail?, remark: String?) {
        val api = api ?: return
        request ?: return
        api.sendBill(request).exec(activity, onSuccess = {
            CompleteActivity.start(activity, detail?.orderNo)
            activity.finish()
        }, onHttpError = { activity.showMessage(it.msg, false) }, onApiException = { activity.showMessage(it.msg, false) })
    }

    fun detachView() {
        api = null
    }
}
