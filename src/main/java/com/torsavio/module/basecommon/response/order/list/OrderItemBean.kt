/*
 * Holds the fields of one order in a list response: amount, order number, status code and text,
 * addresses, provider and order time, all nullable.
 */
package com.torsavio.module.basecommon.response.order.list

import java.math.BigDecimal

/**
 * BigDecimal keeps totalAmount exact, without floating-point rounding.
 */
data class OrderItemBean(
    var totalAmount :BigDecimal?,   //价格
    var orderNo : String?,          // 订单号
    var orderStatus : Int?,         // 订单状态
    var orderStatusShow : String?,     //状态说明，文字
    var startAddr : String?,    // 上客地址
    var endAddr : String?,   // 目的地地址
    var category : String?,
    var driverPayRequestAddr : String?,
    var tripEndAddr : String?,      //去程订单结束地址 详细地址
    var providerId : Int?,

    var publishOrderTime: Long?, // 下单时间戳

)
