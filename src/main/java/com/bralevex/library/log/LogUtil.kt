/*
 * Wraps android.util.Log with a fixed default tag. e logs a Throwable with its stack trace and
 * anything else by toString, and a null message prints "null".
 */
package com.bralevex.library.log

import android.util.Log

/**
 * The app's log.
 */
object LogUtil {
    private const val TAG = "LxDriver"

    @JvmStatic
    fun e(message: Any?) {
        if (message is Throwable) Log.e(TAG, message.message, message) else Log.e(TAG, message.toString())
    }

    @JvmStatic
    fun e(tag: String, message: String?) {
        Log.e(tag, message.toString())
    }

    @JvmStatic
    fun i(tag: String, message: String?) {
        Log.i(tag, message.toString())
    }

    /** The message with the values after it. */
    @JvmStatic
    fun i(tag: String, message: String?, vararg values: Any?) {
        // Values are joined by spaces straight after message: ("a", 1, 2) logs "a1 2".
        Log.i(tag, message + values.joinToString(" "))
    }

    @JvmStatic
    fun d(message: String?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun d(tag: String, message: String?) {
        Log.d(tag, message.toString())
    }
}
