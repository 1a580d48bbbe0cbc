package com.bralevex.library.http.entity

/**
 * The call failed before the backend could answer (network, timeout, HTTP error), or gave nothing.
 */
class VenusHttpError(val code: Int, val msg: String?, val cause: Throwable?)
