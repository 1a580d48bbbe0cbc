package com.torsavio.module.basecommon.response.home

import com.torsavio.module.business.model.entity.MessageEntity
import java.math.BigDecimal

/** One tool on the main screen; protocol is where it leads. */
data class ToolEntity(val name: String? = null, val protocol: String? = null)

/** A page of the driver's messages and the count of unread ones. */
data class MessageListResponse(
    val total: Int = 0,
    val unread: Int = 0,
    val list: List<MessageEntity>? = null
)

/** The driver's finished orders today and what they earned. */
data class TodaySummary(val orderCount: Int = 0, val income: BigDecimal? = null)
