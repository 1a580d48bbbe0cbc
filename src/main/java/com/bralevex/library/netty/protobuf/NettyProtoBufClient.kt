/*
 * Owns one connection. bind starts a one-thread event loop, connects, and sets up a pipeline for
 * framing, writer-idle heartbeats and Inbound. Inbound sends the auth message on connect and sets
 * authed once the server accepts it; until then, sends fail at once. Sends that ask for an ack
 * wait in waitingAck until the ack arrives or the connection closes. User callbacks are always
 * posted to the main looper.
 */
package com.bralevex.library.netty.protobuf

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bralevex.library.netty.callback.NettyMsgSendCallback
import com.bralevex.library.netty.data.NettyMsgEntity
import com.squareup.moshi.Moshi
import com.torsavio.module.business.tcp.TcpMsgJson
import io.netty.bootstrap.Bootstrap
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.LengthFieldBasedFrameDecoder
import io.netty.handler.codec.LengthFieldPrepender
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent
import io.netty.handler.timeout.IdleStateHandler
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Client of the backend's TCP long connection, over Netty. Each frame is a 4-byte length and the
 * JSON of a [TcpMsgJson]. On connect it sends the auth content and waits for the server's answer;
 * while the connection is idle it sends heartbeats. Every callback runs on the main thread.
 * bind and unBind take the caller's Context; the connection itself needs none.
 */
class NettyProtoBufClient private constructor(
    private val debug: Boolean,
    private val authContent: String,
    private val host: String,
    private val port: Int,
    private val heartbeatSeconds: Int
) {

    /**
     * build copies the current values, so later setter calls don't change a built client. setHost
     * is needed, because port defaults to 0.
     */
    class Builder {
        private var debug = false
        private var authContent = ""
        private var host = "127.0.0.1"
        private var port = 0
        private var heartbeatSeconds = 10

        fun enableDebug(debug: Boolean) = apply { this.debug = debug }

        fun setAuthContent(authContent: String) = apply { this.authContent = authContent }

        fun setHost(host: String, port: Int) = apply { this.host = host; this.port = port }

        fun setHeartbeatInterval(seconds: Int) = apply { this.heartbeatSeconds = seconds }

        fun build() = NettyProtoBufClient(debug, authContent, host, port, heartbeatSeconds)
    }

    /** Receiver of bind's callback block: what to do on each event of the connection. */
    class BindCallback {
        internal var onBindSuccess: () -> Unit = {}
        internal var onBindFail: () -> Unit = {}
        internal var onAuthError: () -> Unit = {}
        internal var onMessage: (NettyMsgEntity) -> Unit = {}
        internal var onClose: () -> Unit = {}

        /** The server accepted the auth content. */
        fun bindSuccess(block: () -> Unit) { onBindSuccess = block }

        /** The connection could not be made. */
        fun bindFail(block: () -> Unit) { onBindFail = block }

        /** The server refused the auth content; the connection is then closed. */
        fun authError(block: () -> Unit) { onAuthError = block }

        /** A business message from the server. */
        fun messageReceived(block: (NettyMsgEntity) -> Unit) { onMessage = block }

        /** The connection closed. */
        fun close(block: () -> Unit) { onClose = block }
    }

    private val main = Handler(Looper.getMainLooper())
    /**
     * bind replaces this without shutting down an earlier group, so call unBind before binding
     * again.
     */
    private var group: NioEventLoopGroup? = null
    @Volatile
    private var channel: Channel? = null
    /**
     * Set true only on TYPE_AUTH_OK and false in channelInactive, both on the event loop. It is
     * volatile so that senders on other threads see it.
     */
    @Volatile
    private var authed = false
    /** Sends waiting for the server's ack, by message id. */
    private val waitingAck = ConcurrentHashMap<String, NettyMsgSendCallback>()

    fun bind(context: Context, block: BindCallback.() -> Unit) {
        val callback = BindCallback().apply(block)
        val group = NioEventLoopGroup(1)
        this.group = group
        val connect = Bootstrap().group(group).channel(NioSocketChannel::class.java)
            .handler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    // IdleStateHandler watches writes only. The decoder strips the 4-byte length
                    // and refuses frames over MAX_FRAME. LengthFieldPrepender writes that length
                    // in front of each sent buffer.
                    ch.pipeline().addLast(
                        IdleStateHandler(0, heartbeatSeconds.toLong(), 0, TimeUnit.SECONDS),
                        LengthFieldBasedFrameDecoder(MAX_FRAME, 0, 4, 0, 4),
                        LengthFieldPrepender(4),
                        Inbound(callback)
                    )
                }
            })
            .connect(host, port)
        channel = connect.channel()
        // Only a failed connect is reported here; success is reported by Inbound once the server
        // accepts the auth message.
        connect.addListener { if (!it.isSuccess) onMain { callback.onBindFail() } }
    }

    /**
     * Sends [msg]. With [needAck] the message asks the server for an ack, and the result is
     * success only once that ack arrives; without it the result is whether the write went out.
     */
    fun sendMsg(msg: NettyMsgEntity, needAck: Boolean, callback: NettyMsgSendCallback.() -> Unit) {
        val result = NettyMsgSendCallback().apply(callback)
        // A missing id gets a random UUID, so every wait has a key. Reusing an id that is still
        // waiting replaces the earlier callback, which then never fires.
        val id = msg.id ?: UUID.randomUUID().toString()
        if (needAck) {
            // Stored before the write, so an ack that beats the write listener still finds its
            // callback.
            waitingAck[id] = result
        }
        // copy sets the id and confirm = needAck. A failed write is reported at once. With
        // needAck, success comes only from the ack and failure only from channelInactive, with no
        // timeout in between.
        write(msg.copy(id = id, confirm = needAck)) { ok, t ->
            if (!ok || !needAck) {
                waitingAck.remove(id)
                onMain { result.result(ok, t) }
            }
        }
    }

    /** Tells the server that the message with [id] arrived. */
    fun sendAck(id: String?, callback: NettyMsgSendCallback.() -> Unit) {
        val result = NettyMsgSendCallback().apply(callback)
        // The ack carries no confirm, so it asks for no ack back; its result only says whether the
        // write went out.
        write(NettyMsgEntity(id = id, type = NettyMsgEntity.TYPE_ACK)) { ok, t ->
            onMain { result.result(ok, t) }
        }
    }

    fun isConnected(): Boolean = authed && channel?.isActive == true

    fun unBind(context: Context) {
        // Closing fires channelInactive, which fails every waiting ack and posts onClose. channel
        // keeps the closed channel, so isConnected stays false.
        channel?.close()
        group?.shutdownGracefully()
        group = null
    }

    private fun write(msg: NettyMsgEntity, done: (Boolean, Throwable?) -> Unit) {
        val ch = channel
        // Without an authed, active channel, done is called at once on the caller's thread with an
        // IllegalStateException.
        if (ch == null || !isConnected()) {
            done(false, IllegalStateException("not connected"))
            return
        }
        send(ch, msg).addListener { done(it.isSuccess, it.cause()) }
    }

    /**
     * Skips the authed check, which lets Inbound send the auth message before authed is set.
     */
    private fun send(ch: Channel, msg: NettyMsgEntity): ChannelFuture {
        val json = encode(msg)
        log("send $json")
        return ch.writeAndFlush(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8))
    }

    private fun onMain(block: () -> Unit) {
        main.post(block)
    }

    private fun log(text: String) {
        if (debug) {
            Log.d(TAG, text)
        }
    }

    private inner class Inbound(private val callback: BindCallback) : SimpleChannelInboundHandler<ByteBuf>() {

        override fun channelActive(ctx: ChannelHandlerContext) {
            send(ctx.channel(), NettyMsgEntity(id = UUID.randomUUID().toString(), type = NettyMsgEntity.TYPE_AUTH, body = authContent))
        }

        override fun channelRead0(ctx: ChannelHandlerContext, frame: ByteBuf) {
            // frame is released when channelRead0 returns, so its text is copied out here.
            val json = frame.toString(StandardCharsets.UTF_8)
            log("received $json")
            // Bad JSON, or a JSON null hitting the !!, throws here. Netty routes the exception to
            // exceptionCaught, which closes the connection.
            val msg = decode(json)
            // Any type not listed goes to messageReceived, even with confirm set; acking it is up
            // to the receiver through sendAck.
            when (msg.type) {
                NettyMsgEntity.TYPE_AUTH_OK -> {
                    // Set before bindSuccess is posted, so sends made inside bindSuccess pass
                    // isConnected.
                    authed = true
                    onMain { callback.onBindSuccess() }
                }
                NettyMsgEntity.TYPE_AUTH_FAIL -> {
                    // onAuthError is posted before the close, so the onClose that the close brings
                    // always follows it.
                    onMain { callback.onAuthError() }
                    ctx.close()
                }
                NettyMsgEntity.TYPE_HEARTBEAT -> {}
                // Settles the matching sendMsg with success; a null, unknown or already settled id
                // is dropped.
                NettyMsgEntity.TYPE_ACK -> msg.id?.let { waitingAck.remove(it) }?.let { onMain { it.result(true, null) } }
                else -> onMain { callback.onMessage(msg) }
            }
        }

        override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
            // With the default 10 s, an authed connection that writes nothing for 10 s sends a
            // heartbeat, and any write restarts that wait.
            if (evt is IdleStateEvent && evt.state() == IdleState.WRITER_IDLE && authed) {
                send(ctx.channel(), NettyMsgEntity(id = UUID.randomUUID().toString(), type = NettyMsgEntity.TYPE_HEARTBEAT))
            }
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            authed = false
            for (id in waitingAck.keys.toList()) {
                // Iterates a copy of the keys. remove returns null for an id already settled, so
                // each callback fires at most once, with failure.
                waitingAck.remove(id)?.let { onMain { it.result(false, IllegalStateException("closed before ack")) } }
            }
            onMain { callback.onClose() }
        }

        override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
            // Any pipeline error is logged and closes the connection, which then runs
            // channelInactive. A frame over MAX_FRAME or bad JSON counts as such an error.
            Log.w(TAG, "connection error", cause)
            ctx.close()
        }
    }

    companion object {
        private const val TAG = "NettyProtoBufClient"
        /**
         * 1 shl 20 = 1 048 576 bytes, the largest frame the decoder accepts, length field
         * included.
         */
        private const val MAX_FRAME = 1 shl 20
        private val adapter = Moshi.Builder().build().adapter(TcpMsgJson::class.java)

        private fun encode(msg: NettyMsgEntity): String =
            adapter.toJson(TcpMsgJson(msg.id, msg.confirm, msg.type, msg.body, msg.time))

        private fun decode(json: String): NettyMsgEntity {
            val m = adapter.fromJson(json)!!
            return NettyMsgEntity(m.id, m.confirm, m.type, m.body, m.time)
        }
    }
}
