package com.torsavio.module.basecommon.response.order

/** The number of the report made on an order; null when none was made. */
data class OrderReportResponse(var reportNo: String?)
