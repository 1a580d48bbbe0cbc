/*
 * accept keeps the order and has OrderSendBillPresenter load its bill with lxApi, and
 * showBillDetail writes the fare into the view. getBillRequest builds the request from the kept
 * order, the last location and the four fee fields.
 */
package com.dorrenor.ordermodule.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bralevex.library.http.util.MoneyUtils
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.contract.OrderDetailConsumer
import com.dorrenor.ordermodule.presenter.operate.OrderSendBillPresenter
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.torsavio.module.rpc.request.SendBillRequest
import com.torsavio.module.rpc.response.order.BillDetail
import com.torsavio.module.rpc.response.order.OrderDetail
import org.koin.android.ext.android.inject

/**
 * The bill of the trip screen: the fare of the trip as the server counts it, and the fees the
 * driver paid on the way (tolls, road, parking, other; in yuan) to add to it.
 */
class OrderSendBillFragment : Fragment(), OrderDetailConsumer {

    /**
     * Koin resolves it on first use, in accept.
     */
    private val lxApi by inject<LxApi>()
    private var detail: OrderDetail? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_order_send_bill, container, false)

    override fun accept(detail: OrderDetail) {
        this.detail = detail
        OrderSendBillPresenter.loadBillDetail(detail.orderNo, this, lxApi)
    }

    fun showBillDetail(bill: BillDetail) {
        // Nothing happens without a view; a null amount sets null text, which empties the field.
        view?.findViewById<TextView>(R.id.tv_trip_fare)?.text = bill.driverTotalAmount?.let { MoneyUtils.format(it) }
    }

    /** The bill to send: the order, where it ended and the fees entered (yuan); null before an order is shown. */
    fun getBillRequest(): SendBillRequest? {
        val order = detail ?: return null
        val root = view ?: return null
        // No known location leaves lat and lon null.
        val location = LocationHelper.getInstance().getLastLocation()
        return SendBillRequest().apply {
            orderNo = order.orderNo
            // The address is the order's planned end address, not one looked up from the location.
            addr = order.endAddr
            lat = location?.latitude?.toString()
            lon = location?.longitude?.toString()
            // Fees are sent as typed, neither trimmed nor parsed, so an empty field sends an empty
            // string.
            highSpeedFare = root.findViewById<EditText>(R.id.et_high_speed_fare).text.toString()
            roadFare = root.findViewById<EditText>(R.id.et_road_fare).text.toString()
            parkingFare = root.findViewById<EditText>(R.id.et_parking_fare).text.toString()
            otherFare = root.findViewById<EditText>(R.id.et_other_fare).text.toString()
        }
    }

    companion object {
        const val TAG = "OrderSendBillFragment"

        @JvmStatic
        fun newInstance() = OrderSendBillFragment()
    }
}
