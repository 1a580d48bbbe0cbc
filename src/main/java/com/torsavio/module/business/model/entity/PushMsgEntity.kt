package com.torsavio.module.business.model.entity

/** A message the backend pushed over the long connection: its type, body (JSON) and time. */
data class PushMsgEntity(val type: Int, val body: String?, val time: Long)
