/*
 * Holds one result lambda set through onResult. Until then it does nothing, and a later onResult
 * call replaces the earlier block.
 */
package com.bralevex.library.netty.callback

/**
 * Receiver of a send's callback block: [onResult] is told on the main thread whether the message
 * went out (or, when an ack was asked for, was acked) and, if not, why.
 */
class NettyMsgSendCallback {
    internal var result: (isSuccess: Boolean, t: Throwable?) -> Unit = { _, _ -> }

    fun onResult(block: (isSuccess: Boolean, t: Throwable?) -> Unit) {
        result = block
    }
}
