/*
 * Carries a reward activity between screens as a Parcelable. The parcel holds no field names, so
 * writeToParcel and createFromParcel must keep the same order. Nullable Longs go through
 * writeValue and readValue so that null survives, and booleans travel as 1 or 0.
 */
package com.bralevex.library.activity.view.item.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A reward activity: what it is, when and where it runs, its reward and its rules. The last three
 * fields say how it is shown (in a card of the list or on the detail page, clipped or whole).
 */
data class ActivityItemBean(
    var id: String? = null,
    var title: String? = null,
    var reward: String? = null,
    var durationDate: String? = null,
    var durationTime: String? = null,
    var startDate: Long? = null,
    var endDate: Long? = null,
    var cityNameList: String? = null,
    var require: MutableList<String>? = null,
    var isActivityDetail: Boolean = false,
    var isInCard: Boolean = true,
    var maxLines: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(reward)
        parcel.writeString(durationDate)
        parcel.writeString(durationTime)
        parcel.writeValue(startDate)
        parcel.writeValue(endDate)
        parcel.writeString(cityNameList)
        // writeStringList pairs with createStringArrayList on the reading side; a null list is
        // read back as null.
        parcel.writeStringList(require)
        // true is written as 1 and read back with == 1, so any other int reads as false.
        parcel.writeInt(if (isActivityDetail) 1 else 0)
        parcel.writeInt(if (isInCard) 1 else 0)
        parcel.writeInt(if (maxLines) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActivityItemBean> {
        /**
         * Reads in the order writeToParcel wrote, and the arguments follow the constructor's
         * order, so a new field must be added in all three places.
         */
        override fun createFromParcel(parcel: Parcel) = ActivityItemBean(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readValue(Long::class.java.classLoader) as Long?, parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readString(), parcel.createStringArrayList(),
            parcel.readInt() == 1, parcel.readInt() == 1, parcel.readInt() == 1)

        override fun newArray(size: Int): Array<ActivityItemBean?> = arrayOfNulls(size)
    }
}
