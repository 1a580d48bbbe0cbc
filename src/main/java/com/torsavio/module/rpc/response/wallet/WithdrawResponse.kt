package com.torsavio.module.rpc.response.wallet

import com.squareup.moshi.Json

/**
 * withdrawNo defaults to null.
 */
data class WithdrawResponse(
    @Json(name = "withdrawNo")
    var withdrawNo: String? = null
)
