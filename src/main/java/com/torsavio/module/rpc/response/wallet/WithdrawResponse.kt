package com.torsavio.module.rpc.response.wallet

import android.os.Parcelable
import com.bralevex.library.http.b7.g
import kotlinx.android.parcel.Parcelize

/**
 * withdrawNo defaults to null; Parcelable lets it travel in an Intent or Bundle.
 */
@Parcelize
data class WithdrawResponse(
    @g(name = "withdrawNo")
    var withdrawNo: String? = null
) : Parcelable
