package com.torsavio.module.business.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@Entity(tableName = "t_tcp_msg")
@JsonClass(generateAdapter = true)
data class TcpMsgEntity(
    var msg: String,
    //收到时间
    var locationTime: Long = 0,
    //点位号
    var point: String = ""
) {
    @PrimaryKey(autoGenerate = true)
    var _id: Int = 0

    /**
     * Equal when time, point and text all match; equal entries share the time, so their hash
     * codes agree.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TcpMsgEntity

        return locationTime == other.locationTime
            && point == other.point
            && msg == other.msg
    }

    override fun hashCode(): Int {
        return locationTime.hashCode()
    }
}
