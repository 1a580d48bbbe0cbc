/*
 * Turns an order's numeric status into what the trip screen shows. The provider gives a
 * BaseOrderStateFactory for any status of 0 or more. Its createStateHandler returns either a
 * fragment tag paired with the order, or an error built from string resources, and getBottomBar
 * gives the slide bar's text and active flag. In OrderStateResult, state 1 comes with a pair and
 * state 0 with an error.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.fragments.OrderBDMapFragment
import com.dorrenor.ordermodule.fragments.OrderSendBillFragment
import com.torsavio.module.rpc.response.order.OrderDetail

/** The slide bar: its text, and whether the trip is running (the live fare shows and is polled). */
data class BottomBarState(val content: String?, val isActive: Boolean)

/** A fragment tag with what it shows. */
data class StatePair<T>(val first: String, val second: T)

data class OrderStateError(val title: String, val message: String)

/** state 1: show pair (the fragment and the order); otherwise error tells why the order can't run. */
data class OrderStateResult(val state: Int, val pair: StatePair<OrderDetail>?, val error: OrderStateError?)

/**
 * The screen for an order status: 1 to 3 the map with the next step on the bar (arrive at pickup,
 * passenger on board, arrive at destination), 4 the bill; any other status ends the trip screen.
 */
open class BaseOrderStateFactory(private val context: Context, private val status: Int) : OrderStateFactory {

    /**
     * Status 3 gives the arrive-end text with isActive true, and status 4 gives the send-bill text
     * with isActive false. Status 0 or 5 gives null content.
     */
    fun getBottomBar(): BottomBarState = BottomBarState(
        when (status) {
            1 -> context.getString(R.string.str_slide_arrive_start)
            2 -> context.getString(R.string.str_slide_passenger_on)
            3 -> context.getString(R.string.str_slide_arrive_end)
            4 -> context.getString(R.string.str_slide_send_bill)
            else -> null
        }, status == 3)

    /**
     * Statuses 1 to 3 share the map fragment, so only the bar tells them apart. The else branch
     * fills orderStatusShow, or "" when it is null, into str_order_ended.
     */
    override fun createStateHandler(orderEntity: OrderDetail): OrderStateResult = when (status) {
        1, 2, 3 -> OrderStateResult(1, StatePair(OrderBDMapFragment.TAG, orderEntity), null)
        4 -> OrderStateResult(1, StatePair(OrderSendBillFragment.TAG, orderEntity), null)
        else -> OrderStateResult(0, null, OrderStateError(context.getString(R.string.str_order_state_error),
            context.getString(R.string.str_order_ended, orderEntity.orderStatusShow.orEmpty())))
    }
}

/** The state factory of each order status. */
class OrderStateFactoryProvider private constructor() {
    /**
     * Null for a negative status; otherwise a new factory on every call, nothing cached.
     */
    fun getFactory(context: Context, status: Int): OrderStateFactory? =
        if (status < 0) null else BaseOrderStateFactory(context, status)

    companion object {
        private val provider = OrderStateFactoryProvider()

        @JvmStatic
        fun getInstance(): OrderStateFactoryProvider = provider
    }
}
