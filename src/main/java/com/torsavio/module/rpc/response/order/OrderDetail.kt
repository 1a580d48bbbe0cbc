package com.torsavio.module.rpc.response.order

/**
 * An order as the detail and trip screens show it; coordinates are strings, times epoch
 * milliseconds. flag 1 marks an arrival the driver confirmed anyway; advance 0 a bill the
 * passenger pays after the trip.
 */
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
    var endLon: String?,
    var passengerMobile: String? = null,
    var isOneTimePrice: Boolean = false,
    var isPriceNoAppend: Boolean = false,
    var flag: Int = 0,
    var advance: Int? = null,
    var distance: String? = null,
    var source: Int? = null,
    var providerOrderNo: String? = null
)
