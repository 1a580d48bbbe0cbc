/*
 * Converts TcpMsgEntity to and from a JSON object with the keys msg, locationTime, point and _id.
 * fromJson reads each known key into a nullable local, then builds the entity. Only msg is
 * required: a missing locationTime or point falls back to 0 or an empty string, and a missing _id
 * keeps the entity's own value. toJson writes all four keys in a fixed order and throws on a null
 * value.
 */
package com.torsavio.module.business.model.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * TcpMsgEntity 的 JSON 适配器
 */
class TcpMsgEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TcpMsgEntity>() {
    /**
     * selectName returns a key's position in this list, so this order must match the branch
     * numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("msg", "locationTime", "point", "_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "msg"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(), "locationTime"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "_id"
    )

    override fun toString(): String = "GeneratedJsonAdapter(TcpMsgEntity)"

    override fun fromJson(reader: JsonReader): TcpMsgEntity {
        var msg: String? = null
        var locationTime: Long? = null
        var point: String? = null
        var _id: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the name is not in options, so the name and its value are both
            // skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for any known key throws, even for keys that have defaults
                // when absent.
                0 -> msg = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'msg' was null at ${reader.path}"
                )

                1 -> locationTime = longAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'locationTime' was null at ${reader.path}"
                )

                2 -> point = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'point' was null at ${reader.path}"
                )

                3 -> _id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value '_id' was null at ${reader.path}"
                )
            }
        }
        reader.endObject()
        // copy carries only constructor properties, so _id is set afterwards. For example,
        // {"msg":"a","_id":7} gives locationTime 0, an empty point and _id 7.
        return TcpMsgEntity(
            msg = msg ?: throw JsonDataException("Required property 'msg' missing at ${reader.path}"),
        ).copy(
            locationTime = locationTime ?: 0,
            point = point ?: ""
        ).also {
            it._id = _id ?: it._id
        }
    }

    override fun toJson(writer: JsonWriter, value: TcpMsgEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)
        writer.name("locationTime")
        longAdapter.toJson(writer, value.locationTime)
        writer.name("point")
        stringAdapter.toJson(writer, value.point)
        writer.name("_id")
        intAdapter.toJson(writer, value._id)
        writer.endObject()
    }
}
