/*
 * Holds a file upload record's key, URL, description, file name and nullable success flag, with a
 * Moshi-generated JSON adapter. In the Parcel form the four strings are written first and the
 * Boolean last.
 */
package com.torsavio.module.basecommon.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileUploadEntity(var key: String? = null,
                            var validUrl: String? = null,
                            var description: String? = null,
                            var fileName: String? = null,
                            var success: Boolean? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(validUrl)
        parcel.writeString(description)
        parcel.writeString(fileName)
        // Success is stored as two ints, a presence flag and then 1 or 0. True writes 1,1, false
        // writes 1,0, and null writes only 0.
        val success = this.success
        if (success != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (success) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileUploadEntity> {
        override fun createFromParcel(parcel: Parcel): FileUploadEntity {
            return FileUploadEntity(parcel)
        }

        override fun newArray(size: Int): Array<FileUploadEntity?> {
            return arrayOfNulls(size)
        }
    }
}
