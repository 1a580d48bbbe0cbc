/*
 * Event payload holding an optional client id and data string.
 */
package com.torsavio.module.basecommon.entity.event

data class GetuiMessageEvent(
    var clientId: String? = null,
    var data: String? = null
)
