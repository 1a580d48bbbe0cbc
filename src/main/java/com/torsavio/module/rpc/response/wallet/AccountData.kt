/*
 * Parcelable written by hand: writeToParcel and the Parcel constructor must handle the same six
 * fields in the same order. Otherwise values land in the wrong properties when the extra is read
 * back.
 */
package com.torsavio.module.rpc.response.wallet

import android.os.Parcel
import android.os.Parcelable

/**
 * The driver's wallet account: amounts in fen (total, frozen, withdrawable), the days income stays
 * frozen, and the bound Alipay account. Travels to the withdraw screen as an extra.
 */
data class AccountData(
    var amount: String? = null,
    var frozenAmount: String? = null,
    var canDraw: String? = null,
    var freeze: Int? = null,
    var isBindAccount: Boolean = false,
    var alipayLoginId: String? = null
) : Parcelable {
    /**
     * freeze goes through writeValue and readValue so a null survives the trip; isBindAccount
     * travels as 1 or 0.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?, parcel.readInt() == 1, parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(frozenAmount)
        parcel.writeString(canDraw)
        parcel.writeValue(freeze)
        parcel.writeInt(if (isBindAccount) 1 else 0)
        parcel.writeString(alipayLoginId)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives Java the static CREATOR field that Android looks for when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<AccountData> {
        override fun createFromParcel(parcel: Parcel) = AccountData(parcel)
        override fun newArray(size: Int): Array<AccountData?> = arrayOfNulls(size)
    }
}
