package com.torsavio.module.rpc.response.order

/** The outcome of a driver's cancel: status 1 is cancelled, any other status comes with msg. */
data class CancelOrderResponse(var status: Int?, var msg: String?)
