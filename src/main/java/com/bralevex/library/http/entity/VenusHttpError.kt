package com.bralevex.library.http.entity

/**
 * The call failed before the backend could answer (network, timeout, HTTP error).
 */
class VenusHttpError(val msg: String?, val cause: Throwable? = null)
