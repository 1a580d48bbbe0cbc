/*
 * Drives one order through its trip. loadOrder fetches the order, and showOrder maps its status to
 * the slide text, the fragment and recording. Each slide action's success reloads the order, so
 * the next status comes from the server. Every public call returns at once when api is null, which
 * is how detachView leaves it.
 */
package com.bralevex.library.http.presenter

import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.util.Tip
import com.bralevex.library.recoder.AudioRecorderManager
import com.dorrenor.ordermodule.VerifyPassengerPhoneActivity
import com.fenrano.api.DriverDataManager
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.CompleteActivity
import com.torsavio.module.business.ui.OrderOperationActivity
import com.torsavio.module.rpc.request.SendBillRequest
import com.torsavio.module.rpc.response.order.OrderDetail
import java.math.BigDecimal
import java.math.RoundingMode

/** What the slide bar shows for an order's status: the action's text, and whether the live fee is polled. */
data class BottomBar(val option: String, val needRefresh: Boolean)

/**
 * The calls of the order-operation screen (business): the order and its status, the slide's action
 * by status (1 arrive at pickup, 2 passenger aboard, 3 arrive at the destination, 4 send the bill),
 * the live fee and the bill. After detachView no call is made.
 */
class OrderOperationPresenter(private var api: LxApi?) {

    companion object {
        /**
         * Request code the passenger-phone check is opened with.
         */
        const val REQUEST_VERIFY_PASSENGER = 101
        /** The server finds the arrival too soon: the driver may confirm it (flag 1). */
        const val CONFIRM_ARRIVAL = 1000019
    }

    /** Loads the order and shows it; a failed load offers a reload when reloadOnError, else a message. */
    fun loadOrder(orderId: String?, activity: OrderOperationActivity, reloadOnError: Boolean) {
        // A local non-null copy, since the field is a var that detachView can clear.
        val api = api ?: return
        // A null id is sent as an empty string.
        api.orderDetail(orderId ?: "").exec(activity, onSuccess = { showOrder(activity, it) },
            onHttpError = { failed(activity, orderId, it.msg, reloadOnError) },
            onApiException = { failed(activity, orderId, it.msg, reloadOnError) })
    }

    private fun failed(activity: OrderOperationActivity, orderId: String?, msg: String?, reloadOnError: Boolean) {
        // Only loads asked for with reloadOnError get the dialog; the reloads made in this class
        // all pass false.
        if (reloadOnError) activity.showReloadDialog(orderId, msg) else activity.showMessage(msg, false)
    }

    /** Reloads a shown order, with a message when it fails. */
    fun refreshOrderDetail(activity: OrderOperationActivity, detail: OrderDetail) = loadOrder(detail.orderNo, activity, false)

    private fun showOrder(activity: OrderOperationActivity, detail: OrderDetail?) {
        val status = detail?.orderStatus
        // For example, status 3 picks the arrive-at-destination text, turns fee polling on and
        // keeps the map fragment. A status outside 1 to 4 is treated as a data error.
        val option = when (status) {
            1 -> R.string.str_slide_arrive_start
            2 -> R.string.str_slide_passenger_on
            3 -> R.string.str_slide_arrive_end
            4 -> R.string.str_slide_send_bill
            else -> null
        }
        // Nothing is stored or switched for a missing order or an unknown status.
        if (detail == null || option == null) {
            activity.showOrderDialog(activity.getString(R.string.str_order_data_error), true)
            return
        }
        // The order under way is kept for the rest of the app (the passenger check, the main screen).
        DriverDataManager.getInstance().setCurrentOrderEntity(OrderEntity(startAddr = detail.startAddr ?: "",
            endAddr = detail.endAddr ?: "", orderNo = detail.orderNo ?: "", orderStatus = status ?: 0, distance = detail.distance))
        activity.updateBottomBar(BottomBar(activity.getString(option), status == 3))
        activity.switchFragment(if (status == 4) "OrderSendBillFragment" else "OrderBDMapFragment", detail)
        // This is asked again every time the order is shown in status 2 or 3, reloads included.
        if (status == 2 || status == 3) activity.startRecordComponent()
    }

    /**
     * The slide's action for the order's status: 1 and 3 report the arrival where the driver is, 2
     * has the passenger's phone checked first (startTrip follows), 4 sends the bill. An arrival the
     * server finds too soon (1000019) is sent again with flag 1 once the driver confirms it.
     */
    fun handleSlideAction(activity: OrderOperationActivity, detail: OrderDetail?) {
        val api = api ?: return
        val orderNo = detail?.orderNo ?: return activity.loadOrder()
        val call = when (detail.orderStatus) {
            // The body holds the order number, the last known position and the order's current
            // flag.
            1 -> api.arrivePickup(RequestUtil.create(here(orderNo) + ("flag" to detail.flag)))
            // No server call is made here; the check is opened with the passenger's name.
            2 -> return VerifyPassengerPhoneActivity.start(activity, detail.passengerName, REQUEST_VERIFY_PASSENGER)
            3 -> api.arriveDestination(RequestUtil.create(here(orderNo) + ("flag" to detail.flag)))
            4 -> return activity.sendBill()
            else -> return activity.loadOrder()
        }
        // Reloading instead of advancing locally keeps the shown status the server's.
        call.exec(activity, onSuccess = { loadOrder(orderNo, activity, false) },
            onHttpError = { activity.showMessage(it.msg, true) }, onApiException = {
                if (it.code == CONFIRM_ARRIVAL) {
                    Tip.showChoiceDialog(activity, it.msg ?: "", activity.getString(R.string.btn_confirm),
                        activity.getString(R.string.str_cancel), { detail.flag = 1; handleSlideAction(activity, detail) },
                        { showOrder(activity, detail) })
                } else {
                    activity.showMessage(it.msg, true)
                }
            })
    }

    /** The passenger's phone checked, the trip starts where the driver is. */
    fun startTrip(activity: OrderOperationActivity, detail: OrderDetail?) {
        val api = api ?: return
        val orderNo = detail?.orderNo ?: return
        // Only the order number and last position are sent, with no flag.
        api.reportLocation(RequestUtil.create(here(orderNo))).exec(activity, onSuccess = { loadOrder(orderNo, activity, false) },
            onHttpError = { activity.showMessage(it.msg, true) }, onApiException = { activity.showMessage(it.msg, true) })
    }

    private fun here(orderNo: String): Map<String, Any?> {
        // This is the last known fix, not a fresh one; with none, both coordinates are sent as
        // null.
        val location = LocationHelper.getInstance().getLastLocation()
        return mapOf("orderNo" to orderNo, "lat" to location?.latitude, "lon" to location?.longitude)
    }

    /** The order's status on the server; the screen reloads when it changed. */
    fun pollOrder(activity: OrderOperationActivity, orderId: String?) {
        val api = api ?: return
        // A null id returns before any call; errors leave the screen as it is.
        api.getOrderStatus(orderId ?: return).exec(activity, onSuccess = { activity.refreshStatus(it) },
            onHttpError = {}, onApiException = {})
    }

    /** The fee of the trip so far, shown on the slide bar. */
    fun queryOrderStatus(orderNo: String?, activity: OrderOperationActivity) {
        val api = api ?: return
        // Only driverTotalAmount is passed on, null for an empty reply; failures keep the fee
        // already shown.
        api.getRealFee(orderNo ?: return).exec(activity, onSuccess = { activity.updatePrice(it?.driverTotalAmount) },
            onHttpError = {}, onApiException = {})
    }

    /**
     * Sends the bill; once the server has it, the order's recording ends, the completion screen
     * follows and this one closes.
     */
    fun sendBill(activity: OrderOperationActivity, request: SendBillRequest?, detail: OrderDetail?) {
        val api = api ?: return
        // The fees are entered in yuan and sent in fen.
        val bill = request?.copy() ?: return
        // The order number always comes from the detail, replacing any in the request.
        bill.orderNo = detail?.orderNo
        bill.highSpeedFare = fen(bill.highSpeedFare)
        bill.roadFare = fen(bill.roadFare)
        bill.parkingFare = fen(bill.parkingFare)
        bill.otherFare = fen(bill.otherFare)
        // Recording stops only once the server accepts the bill; a failure just shows the message
        // and keeps the screen open.
        api.sendBill(bill).exec(activity, onSuccess = {
            AudioRecorderManager.onStopRecordAudio(detail?.orderNo)
            CompleteActivity.start(activity, detail?.orderNo)
            activity.finish()
        }, onHttpError = { activity.showMessage(it.msg, false) }, onApiException = { activity.showMessage(it.msg, false) })
    }

    /**
     * Yuan to whole fen, rounded half up: "12.345" gives "1235", "8" gives "800", and blank or
     * null gives "0". Non-numeric text makes BigDecimal throw.
     */
    private fun fen(yuan: String?): String =
        if (yuan.isNullOrBlank()) "0" else BigDecimal(yuan).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString()

    fun detachView() {
        // After this, every public method returns without making a call.
        api = null
    }
}
