package com.bralevex.library.log

import android.util.Log

object LogUtil {
    private const val TAG = "LxDriver"

    @JvmStatic
    fun e(message: Any?) {
        if (message is Throwable) Log.e(TAG, message.message, message) else Log.e(TAG, message.toString())
    }
}
