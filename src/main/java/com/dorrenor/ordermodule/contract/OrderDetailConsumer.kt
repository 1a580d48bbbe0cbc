/*
 * Each call hands over the whole order; implementers redo their work on every call.
 */
package com.dorrenor.ordermodule.contract

import com.torsavio.module.rpc.response.order.OrderDetail

/** A part of the trip screen that shows the order it is handed. */
interface OrderDetailConsumer {
    fun accept(detail: OrderDetail)
}
