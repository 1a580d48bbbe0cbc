/*
 * Both ends count; if min exceeds max, no code matches.
 */
package com.fenrano.api

/**
 * An inclusive range of error codes, such as the TTS init failures SpeechManager retries.
 */
class ErrorCodeRange(private val min: Int, private val max: Int) {

    fun contains(code: Int): Boolean = code in min..max
}
