/*
 * Holds one page of withdrawal list results, with page counters and an item list, read from JSON
 * and made Parcelable so it can pass between Android components. writeToParcel and the Parcel
 * constructor must handle fields in the same order: pages, pageNum, pageSize, total, then list.
 * Each nullable value is written as a presence flag (1 or 0), followed by its value only when the
 * flag is 1. Items are written inline, one after another, by the nested class's own writeToParcel.
 */
package com.torsavio.module.rpc.response.wallet

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class WithdrawListResponse(
    @Json(name = "pages")
    var pages: Int? = null,
    @Json(name = "pageNum")
    var pageNum: Int? = null,
    @Json(name = "pageSize")
    var pageSize: Int? = null,
    @Json(name = "total")
    var total: Int? = null,
    @Json(name = "list")
    var list: List<WithdrawListItem>? = null
) : Parcelable {
    /**
     * Arguments are evaluated left to right, so each flag read comes just before its value read.
     * For example, pages=3 and pageNum=null are written as 1, 3, 0, and read back as 3 then null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else arrayListOf<WithdrawListItem>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                // Calls the item's Parcel constructor directly, matching the inline writes, so
                // each item consumes exactly the values it wrote.
                add(WithdrawListItem(parcel))
            }
        }
    ) {
    }

    /**
     * Any change to the field order here must be mirrored in the Parcel constructor. Otherwise
     * every later read shifts and returns wrong values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.pages?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        this.pageNum?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        this.pageSize?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        this.total?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        this.list?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // The flags argument is passed as 0 for each item, not the flags this method received.
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up this companion, named CREATOR, to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<WithdrawListResponse> {
        override fun createFromParcel(parcel: Parcel): WithdrawListResponse {
            return WithdrawListResponse(parcel)
        }

        override fun newArray(size: Int): Array<WithdrawListResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Describes a single row of the list. It uses the same flag scheme for its Int and Long
     * fields.
     */
    data class WithdrawListItem(
        @Json(name = "withdrawNo")
        var withdrawNo: String? = null,
        @Json(name = "funds")
        var funds: String? = null,
        @Json(name = "statusShow")
        var statusShow: String? = null,
        @Json(name = "status")
        var status: Int? = null,
        @Json(name = "withdrawTime")
        var withdrawTime: Long? = null
    ) : Parcelable {
        /**
         * writeString and readString carry null themselves, so the three strings need no flag.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
        )

        /**
         * Writes withdrawNo, funds, statusShow, status, then withdrawTime, which is the order the
         * constructor above reads.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.withdrawNo)
            parcel.writeString(this.funds)
            parcel.writeString(this.statusShow)
            this.status?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            this.withdrawTime?.let {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } ?: parcel.writeInt(0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<WithdrawListItem> {
            override fun createFromParcel(parcel: Parcel): WithdrawListItem {
                return WithdrawListItem(parcel)
            }

            override fun newArray(size: Int): Array<WithdrawListItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
