/*
 * Lets callers read the code, message and data the same way from any response type.
 */
package com.bralevex.library.http.entity

/**
 * The envelope every API answer comes in: a code, a message and the data.
 */
interface VenusHttpResult<T> {
    fun isSuccess(): Boolean
    fun readCode(): Int
    fun readData(): T?
    fun readMsg(): String?
}
