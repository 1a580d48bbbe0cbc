package com.torsavio.module.rpc.response.wallet

import java.math.BigDecimal

/** Today's withdrawal limits: withdrawals left today and the smallest and largest amount (fen). */
data class WithdrawRule(
    var withdrawCount: Int? = null,
    var minWithdrawMoney: BigDecimal? = null,
    var maxWithdrawMoney: BigDecimal? = null
)
