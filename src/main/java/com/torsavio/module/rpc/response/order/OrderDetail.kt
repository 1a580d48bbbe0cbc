package com.torsavio.module.rpc.response.order

/** An order as the detail screen shows it; coordinates are strings, times epoch milliseconds. */
data class OrderDetail(
    var orderNo: String?,
    var orderStatus: Int?,
    var orderStatusShow: String?,
    var passengerName: String?,
    var startAddr: String?,
    var endAddr: String?,
    var tripEndAddr: String?,
    var driverTotalAmount: String?,
    var orderBelongTime: String?,
    var startLat: String?,
    var startLon: String?,
    var endLat: String?,
    var endLon: String?
)
