/*
 * Serializable so it can travel as an intent extra to SecureProtocolActivity. A missing field
 * defaults to 0, null or false, so an absent granted counts as not granted.
 */
package com.torsavio.module.basecommon.response.driver

import java.io.Serializable

/** An agreement the driver has to accept (101: the driver's service agreement). */
data class DriverProtocolResponse(
    val id: Int = 0,
    val title: String? = null,
    val content: String? = null,
    val granted: Boolean = false
) : Serializable {
    /**
     * Same value as reading granted.
     */
    fun hasGranted(): Boolean = granted
}
