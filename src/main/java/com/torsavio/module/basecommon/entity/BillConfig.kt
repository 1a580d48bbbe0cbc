/*
 * Holds income and expend lists of typed entries, read from JSON by Moshi and passed between
 * Android components as Parcelables. BillConfig wraps one TransactionsType, which wraps two
 * nullable lists of ConfigType. Each level writes a 0/1 presence flag before any nullable value,
 * so the reader knows whether more data follows. Reading must consume fields in exactly the order
 * writing produced them, because a Parcel keeps no field names.
 */
package com.torsavio.module.basecommon.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BillConfig(@Json(name = "transactionsType")
                      var transactionsType: TransactionsType? = null): Parcelable {
    /**
     * Reads the flag written by writeToParcel. A nonzero flag means a TransactionsType follows
     * inline with no class name, so its creator is called directly.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) TransactionsType.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val type = transactionsType
        if (type != null) {
            parcel.writeInt(1)
            // Written inline with flags 0 rather than through writeParcelable, which is why the
            // constructor calls TransactionsType.createFromParcel itself.
            type.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillConfig> {
        override fun createFromParcel(parcel: Parcel): BillConfig {
            return BillConfig(parcel)
        }

        override fun newArray(size: Int): Array<BillConfig?> {
            return arrayOfNulls(size)
        }
    }

    data class TransactionsType(@Json(name = "income")
                                var income: List<ConfigType>? = null,
                                @Json(name = "expend")
                                var expend: List<ConfigType>? = null): Parcelable {
        /**
         * Income is read before expend, matching the order in writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            readList(parcel),
            readList(parcel)
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            writeList(parcel, income)
            writeList(parcel, expend)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TransactionsType> {
            override fun createFromParcel(parcel: Parcel): TransactionsType {
                return TransactionsType(parcel)
            }

            override fun newArray(size: Int): Array<TransactionsType?> {
                return arrayOfNulls(size)
            }

            // Presence flag, then the size, then each element without its own flag
            private fun readList(parcel: Parcel): List<ConfigType>? {
                if (parcel.readInt() == 0) {
                    return null
                }
                // Example: a list [a, b] was written as 1, 2, then the fields of a and b, so size
                // is 2 and two ConfigTypes are read. An empty list was written as 1, 0 and comes
                // back as an empty list, not null.
                var size = parcel.readInt()
                val list = ArrayList<ConfigType>(size)
                while (size != 0) {
                    list.add(ConfigType.createFromParcel(parcel))
                    size--
                }
                return list
            }

            private fun writeList(parcel: Parcel, list: List<ConfigType>?) {
                if (list != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(list.size)
                    for (type in list) {
                        type.writeToParcel(parcel, 0)
                    }
                } else {
                    parcel.writeInt(0)
                }
            }
        }
    }

    data class ConfigType(@Json(name = "typeId")
                          var typeId: Int? = null,
                          @Json(name = "typeName")
                          var typeName: String? = null): Parcelable {
        /**
         * The typeId needs its own presence flag because writeInt cannot carry a null. The
         * typeName relies on readString returning null when writeString was given null.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val id = typeId
            if (id != null) {
                parcel.writeInt(1)
                parcel.writeInt(id)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(typeName)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ConfigType> {
            override fun createFromParcel(parcel: Parcel): ConfigType {
                return ConfigType(parcel)
            }

            override fun newArray(size: Int): Array<ConfigType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
