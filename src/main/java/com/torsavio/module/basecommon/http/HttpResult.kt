/*
 * Wraps a response code, message and payload behind the VenusHttpResult interface, and counts a
 * call as successful only when the code is exactly 200.
 */
package com.torsavio.module.basecommon.http

import com.squareup.moshi.JsonClass
import com.bralevex.library.http.entity.VenusHttpResult

@JsonClass(generateAdapter = true)
data class HttpResult<T>
(
    var code: Int?,
    var msg: String?,
    var data: T?
) : VenusHttpResult<T> {
    override fun isSuccess(): Boolean {
        return code != null && 200 == code
    }

    /**
     * A missing code reads as -1.
     */
    override fun readCode(): Int = code ?: -1

    override fun readData(): T? = data

    override fun readMsg(): String? = msg
}
