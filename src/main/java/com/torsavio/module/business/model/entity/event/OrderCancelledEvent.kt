/*
 * Carries an order-cancelled notice (order number, optional message, status code) that Moshi can
 * build from JSON and Android can pass between components as a Parcelable.
 */
package com.torsavio.module.business.model.entity.event

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

/**
 * <pre>
 *     desc   : 订单取消
 * </pre>
 */
@JsonClass(generateAdapter = true)
data class OrderCancelledEvent(
    var orderNo: String,
    var msg: String?,
    var orderStatus: Int
): Parcelable {

    /**
     * Writes the fields in the same order createFromParcel reads them, so changing either side
     * alone misreads every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNo)
        parcel.writeString(msg)
        parcel.writeInt(orderStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderCancelledEvent> {
        override fun createFromParcel(parcel: Parcel): OrderCancelledEvent {
            // A null order number in the parcel throws here, because of the non-null assertion.
            return OrderCancelledEvent(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<OrderCancelledEvent?> {
            return arrayOfNulls(size)
        }
    }
}
