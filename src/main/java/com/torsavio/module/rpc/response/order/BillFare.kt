package com.torsavio.module.rpc.response.order

import java.math.BigDecimal

/** A row of a bill: its title and amount; type 1 is a detail line under the row before it; color a colour resource for the amount, 0 for the default. */
data class BillFare(val title: String?, val price: BigDecimal?, val type: Int = 0, val color: Int = 0)
