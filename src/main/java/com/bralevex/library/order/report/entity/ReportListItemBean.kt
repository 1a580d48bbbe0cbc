package com.bralevex.library.order.report.entity

import java.io.Serializable

/** A report on an order: the order's number, time and addresses, and once made its number and text. */
data class ReportListItemBean(
    var orderNo: String?,
    var orderTime: String?,
    var reportNo: String?,
    var startAddr: String?,
    var content: String?,
    var endAddr: String?
) : Serializable
