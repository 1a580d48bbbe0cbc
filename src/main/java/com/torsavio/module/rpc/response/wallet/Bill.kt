package com.torsavio.module.rpc.response.wallet

/**
 * One entry of the driver's wallet: funds in fen, positive for income and negative for expense,
 * its transaction type, whether it is still frozen, when it was made and what it came from.
 */
data class Bill(
    var id: String? = null,
    var funds: String? = null,
    var typeId: Int? = null,
    var typeName: String? = null,
    var frozenStatusShow: String? = null,
    var createdAt: Long? = null,
    var sourceNo: String? = null,
    var transactionsNo: String? = null,
    var remark: String? = null
)
