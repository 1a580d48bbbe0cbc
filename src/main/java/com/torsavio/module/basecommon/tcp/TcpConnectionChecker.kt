/*
 * A single shared instance that reports TcpUtil's connection state through a callback.
 */
package com.torsavio.module.basecommon.tcp

import com.torsavio.module.business.tcp.TcpUtil

/** Tells whether the long connection to the server is up. */
class TcpConnectionChecker private constructor() {

    /**
     * A fun interface, so Kotlin and Java callers can pass a lambda.
     */
    fun interface Callback {
        fun onResult(isConnected: Boolean)
    }

    /**
     * The callback runs on the caller's thread before this returns, with the state read at that
     * moment.
     */
    fun checkConnection(callback: Callback) = callback.onResult(TcpUtil.instance.isConnected())

    companion object {
        private val checker = TcpConnectionChecker()

        @JvmStatic
        fun getInstance(): TcpConnectionChecker = checker
    }
}
