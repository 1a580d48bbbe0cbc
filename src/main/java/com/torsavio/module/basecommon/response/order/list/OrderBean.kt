/*
 * Holds one page of orders: paging counters and the order items, all nullable.
 */
package com.torsavio.module.basecommon.response.order.list

data class OrderBean(
    var pageNum: Int?,
    var pageSize: Int?,
    var pages: Int?,
    var total: Int?,
    var list: MutableList<OrderItemBean>?
)
