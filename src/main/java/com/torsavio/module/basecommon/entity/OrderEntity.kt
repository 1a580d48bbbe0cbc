/*
 * Holds one order's driver number, addresses, order number, status code and optional distance,
 * decoded by a Moshi-generated adapter and passed between components as a Parcelable. Fields are
 * written and read in declaration order.
 */
package com.torsavio.module.basecommon.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderEntity(var driverNo: String = "",
                       var startAddr: String = "",
                       var endAddr: String = "",
                       var orderNo: String = "",
                       var orderStatus: Int = 0,
                       var distance: String? = null) : Parcelable {
    /**
     * The four non-null strings are asserted with !!, so a string slot holding null throws a
     * NullPointerException here. The distance field is the only string allowed to come back as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    /**
     * Lists the same fields as the generated data-class toString, in declaration order.
     */
    override fun toString(): String {
        return "OrderEntity(driverNo='" + driverNo + "', startAddr='" + startAddr + "', endAddr='" + endAddr +
                "', orderNo='" + orderNo + "', orderStatus='" + orderStatus + "', distance=" + distance + "')"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(driverNo)
        parcel.writeString(startAddr)
        parcel.writeString(endAddr)
        parcel.writeString(orderNo)
        parcel.writeInt(orderStatus)
        parcel.writeString(distance)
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
