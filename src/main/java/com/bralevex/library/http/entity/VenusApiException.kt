package com.bralevex.library.http.entity

/**
 * The backend answered, but with a code other than success; msg is its text for the driver.
 */
class VenusApiException(val code: Int, val msg: String?) : Exception(msg)
