package com.torsavio.module.rpc.response.wallet

import java.math.BigDecimal

/** A month's totals of the bills shown (yuan): income and expense. */
data class BillMonthly(
    var incomeMoneyTotal: BigDecimal? = null,
    var remainMoneyTotal: BigDecimal? = null
)
