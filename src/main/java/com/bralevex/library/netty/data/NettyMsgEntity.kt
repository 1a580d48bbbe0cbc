/*
 * An immutable message value: time defaults to the creation moment in epoch milliseconds, and id
 * and body may be null. NettyProtoBufClient fills a missing id and sets confirm by copy when
 * sending. It treats any type outside those below as a business message.
 */
package com.bralevex.library.netty.data

/**
 * One message on the TCP long connection, in either direction. [confirm] asks the other side to
 * answer with an ack carrying [id]. The types below are the connection's own; business messages
 * (locations, pushed messages) use other numbers, chosen by the code that makes them.
 */
data class NettyMsgEntity(
    val id: String? = null,
    val confirm: Boolean = false,
    val type: Int,
    val body: String? = null,
    val time: Long = System.currentTimeMillis()
) {
    /**
     * Business types must not reuse these numbers, since the client handles these types itself and
     * never passes them on.
     */
    companion object {
        /** Client to server, first message on a connection; body is the auth content. */
        const val TYPE_AUTH = 1
        /** Server to client: the auth content was accepted. */
        const val TYPE_AUTH_OK = 2
        /** Server to client: the auth content was refused; the connection closes. */
        const val TYPE_AUTH_FAIL = 3
        /** Client to server while the connection is idle; the server answers with the same. */
        const val TYPE_HEARTBEAT = 4
        /** Either way: the message whose id this carries has arrived. */
        const val TYPE_ACK = 5
    }
}
