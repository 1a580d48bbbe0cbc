package com.torsavio.module.business.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * 消息实体类
 * @property messageNo 消息编号
 * @property title 标题
 * @property showRegion 展示区域
 * @property topFlag 是否置顶
 * @property broadcastFlag 是否播报
 * @property broadcastText 播报文字
 * @property summary 消息概述
 * @property coverPicture 消息封面图
 * @property contextType 消息正文类型
 * @property context 消息内容
 * @property messageTime 消息发送时间戳
 * @property topInvalidTime 置顶失效时间戳
 */
@Entity(tableName = "t_push_message")
@JsonClass(generateAdapter = true)
data class MessageEntity(
    var messageNo: String? = null,
    var title: String? = null,
    var showRegion: Int? = null,
    var topFlag: Int? = null,
    var broadcastFlag: Int? = null,
    var broadcastText: String? = null,
    var summary: String? = null,
    var coverPicture: String? = null,
    var contextType: Int? = null,
    var context: String? = null,
    var messageTime: Long? = null,
    var topInvalidTime: Long? = null,
) {
    /**
     * Declared outside the constructor, so copy(), toString() and the component functions leave it
     * out.
     */
    @PrimaryKey(autoGenerate = true)
    var _id: Int = 0

    /**
     * Identity rests on _id alone, so two entities still holding the default 0 are equal whatever
     * their content.
     */
    override fun equals(other: Any?): Boolean {
        return other is MessageEntity && _id == other._id
    }

    override fun hashCode(): Int {
        return _id.hashCode()
    }
}
