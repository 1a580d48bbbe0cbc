/*
 * Models one order parsed from JSON by a Moshi-generated adapter and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same seven
 * fields in the same order, or every later field is read shifted; the nullable priceType travels
 * as a presence flag plus its value.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderEntity(
    var driverNo: String = "",
    var startAddr: String = "",
    var endAddr: String = "",
    var orderNo : String = "",
    var orderStatus: Int = 0,
    var distance: String? = null,
    var priceType: Int? = null
) : Parcelable {
    
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    /**
     * Only 1 or 2 count; null or any other value gives false.
     */
    fun isOneTimePrice() = priceType == 1 || priceType == 2

    override fun toString(): String {
        return "OrderEntity(driverNo='$driverNo', startAddr='$startAddr', endAddr='$endAddr', " +
            "orderNo='$orderNo', orderStatus='$orderStatus', distance=$distance')"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(driverNo)
        parcel.writeString(startAddr)
        parcel.writeString(endAddr)
        parcel.writeString(orderNo)
        parcel.writeInt(orderStatus)
        parcel.writeString(distance)
        // Writes flag 1 then the value, or a lone 0 when null: priceType 2 writes 1,2 and null
        // writes 0, and the constructor reads the flag before deciding whether to read a second
        // int.
        priceType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderEntity> {
        override fun createFromParcel(parcel: Parcel): OrderEntity {
            return OrderEntity(parcel)
        }

        override fun newArray(size: Int): Array<OrderEntity?> {
            return arrayOfNulls(size)
        }
    }
}
