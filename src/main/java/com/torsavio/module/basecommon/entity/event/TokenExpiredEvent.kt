package com.torsavio.module.basecommon.entity.event

/**
 * token过期
 */
data class TokenExpiredEvent(
    //是否需要提示，默认true（可不传）
    var needTips: Boolean = true,
    var msg: String? = null
)
