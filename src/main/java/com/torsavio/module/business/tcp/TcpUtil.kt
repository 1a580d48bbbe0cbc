/*
 * Keeps one shared TCP connection, through a Netty protobuf client, for an authenticated driver
 * and routes messages in both directions. bind builds the client from an auth string made from the
 * stored user and wires its callbacks. A successful bind posts an event and refreshes the
 * location. An auth failure starts the user info service and reports the auth string. Incoming
 * messages are acknowledged when flagged and then posted to EventBus. Outgoing sends, including
 * location uploads chosen by work status, go through sendMsgWithCallback, and unbind releases the
 * client.
 */
package com.torsavio.module.business.tcp

import android.content.Context

import androidx.annotation.Keep

import com.torsavio.module.basecommon.base.BaseApplication
import com.torsavio.module.basecommon.config.EnvConfig
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.business.model.entity.PushMsgEntity
import com.torsavio.module.business.model.entity.event.TcpBindSuccessEvent
import com.torsavio.module.business.service.GetUserInfoIntentService
import com.bralevex.library.http.app.AppInfo
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.bralevex.library.http.location.LocationMsgFactory
import com.bralevex.library.http.location.LocationRefreshCallback
import com.bralevex.library.baselibrary.crash.report.ReportUtil
import com.fenrano.api.DriverDataManager
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.netty.callback.NettyMsgSendCallback
import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.netty.protobuf.NettyProtoBufClient

import org.greenrobot.eventbus.EventBus
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 *Describe: TCP工具类
 */
class TcpUtil private constructor() {
    /**
     * Null before the first successful bind call and after unbind. Every send and isConnected
     * reaches it through a safe call, so they do nothing (or return false) while it is null.
     */
    private var client: NettyProtoBufClient? = null

    private var logger: Logger = LoggerFactory.getLogger("TCP")

    @Keep
    companion object {

        // Kotlin's default lazy is synchronized, so all callers share this one instance and
        // therefore one client.
        val instance: TcpUtil by lazy { TcpUtil() }
    }

    fun bind(context: Context) {
        // Without auth the call does nothing, and any client from an earlier bind is left as it
        // was.
        if (DriverDataManager.getInstance().isAuth()) {
            val host = EnvConfig.getTcpHost()
            val port = EnvConfig.getTcpPort()
            val appType =
                AppInfo.getAppType()
            val token = DriverDataManager.getInstance().getUserEntity().token
            val userId = DriverDataManager.getInstance().getUserEntity().uid
            // The three values are joined with '@'; for example app type 1, token "abc" and uid 42
            // give "1@abc@42".
            val authContent = "$appType@$token@$userId"
            // Every bind builds a new client and replaces the reference, so later sends and
            // isConnected use only the newest one. A client still bound is unbound first, so its
            // socket, heartbeat and threads end with it.
            client?.unBind(context)
            client = NettyProtoBufClient.Builder()
                .enableDebug(false).setAuthContent(authContent)
                .setHost(host, port)
                .setHeartbeatInterval(10)
                .build()
            client?.bind(context) {
                //成功回调
                bindSuccess {
                    logger.info("bindSuccess")

                    // Lets subscribers know the channel is ready before anything else runs.
                    EventBus.getDefault().post(
                        TcpBindSuccessEvent()
                    )
                    // The refresh result is ignored; the callback body is empty.
                    LocationHelper.instance.refreshLocation(object :
                        LocationRefreshCallback {
                        override fun onResult(success: Boolean) {
                        }

                    })
                }
                //失败回调
                bindFail {
                    logger.info("bindFail")
                }
                //认证失败回调
                authError {
                    logger.info("authError")
                    // Runs on every auth failure, so repeated failures start the service and send
                    // a report each time.
                    GetUserInfoIntentService.start()
                    ReportUtil.report(
                        "TCP INFO",
                        listOf(java.lang.String.valueOf(authContent)),
                        "tcp auth fail"
                    )
                }
                //接收消息回调
                messageReceived {
                    logger.info("onMessageReceived:{}", it)
                    // A flagged message that fails its ack is not posted to EventBus, and the
                    // exception passed to onResult is not used.
                    if (it.confirm) {
                        client?.sendAck(it.id) {
                            onResult { isSuccess, exception ->
                                //发送ack成功后，才推送
                                if (isSuccess) {
                                    pushMessage(it)
                                }
                            }
                        }
                    } else {
                        //无需回ack消息，直接消息推送
                        pushMessage(it)
                    }
                }
                //通道关闭回调
                close {
                    logger.info("close")
                }
            }
            logger.info("bind tcp uid:{} ", userId)
        }
    }

    fun unbind(context: Context) {
        // Clearing the reference after unBind makes later sends no-ops, and the next bind starts
        // from no client.
        client?.unBind(context)
        client = null
    }

    /**
     * 发送消息，无自定义回调处理
     */
    fun sendMsg(msgEntity: NettyMsgEntity) {
        // Gives callers a fire-and-forget send whose only handling is logging the outcome.
        sendMsgWithCallback(msgEntity) {
            //结果回调
            onResult { isSuccess, t ->
                if (isSuccess) {
                    logger.info("send success --> $msgEntity")

                } else {
                    logger.info("send fail --> $msgEntity")
                }
            }
        }
    }

    /**
     * 发送消息，自定义回调处理
     */
    fun sendMsgWithCallback(
        msgEntity: NettyMsgEntity,
        callback: (NettyMsgSendCallback.() -> Unit)
    ) {
        // With no client the callback is never invoked, so neither success nor failure is seen.
        client?.sendMsg(msgEntity, false, callback)
    }

    /**
     * 上传位置信息
     */
    fun uploadLocation(locationEntity: VenusLocation) {
        // The checks run in order: login, then auth, then driver status, then work status. The
        // first one that fails ends the call without sending.
        if (!DriverDataManager.getInstance().isLogin()) {
            return
        }
        val context = BaseApplication.getContext()
        val userEntity = DriverDataManager.getInstance().getUserEntity()
        if (DriverDataManager.getInstance().isAuth()) {
            // Only a non-null status equal to NORMAL lets a location go out.
            if (userEntity.getDriverStatus() != null && userEntity.getDriverStatus() == UserEntity.DriverStatus.NORMAL.state) {
                // The work status picks the message factory: ONLINE, OFFLINE and ON_SERVICE each
                // build a different message. Any other status sends nothing.
                val workStatus = DriverDataManager.getInstance().getWorkStatus().state
                if (workStatus == UserEntity.WorkStatus.ONLINE.state) {
                    val nettyMsgEntity =
                        LocationMsgFactory.createOnlineMsg(
                            context,
                            userEntity,
                            locationEntity
                        )

                    sendMsgWithCallback(nettyMsgEntity) {
                        onResult { isSuccess, t ->
                            if (isSuccess) {
                                logger.info("send success --> $nettyMsgEntity")
                            } else {
                                logger.info("send fail --> $nettyMsgEntity")
                            }
                        }
                    }
                } else if (workStatus == UserEntity.WorkStatus.OFFLINE.state) {
                    val nettyMsgEntity =
                        LocationMsgFactory.createOfflineMsg(
                            context,
                            userEntity,
                            locationEntity
                        )

                    sendMsgWithCallback(nettyMsgEntity) {
                        onResult { isSuccess, t ->
                            if (isSuccess) {
                                logger.info("send success --> $nettyMsgEntity")
                            } else {
                                logger.info("send fail --> $nettyMsgEntity")
                            }
                        }
                    }
                } else if (workStatus == UserEntity.WorkStatus.ON_SERVICE.state) {
                    // The ON_SERVICE upload needs a current order. No order, or an order status of
                    // 9 or 0, means nothing is sent.
                    DriverDataManager.getInstance().getCurrentOrderEntity()?.let { orderEntity ->
                        if (orderEntity.orderStatus != 9 && orderEntity.orderStatus != 0) {
                            val nettyMsgEntity =
                                LocationMsgFactory.createOnServiceMsg(
                                    context,
                                    orderEntity, userEntity, locationEntity
                                )
                            sendMsgWithCallback(nettyMsgEntity) {
                                onResult { isSuccess, t ->
                                    if (isSuccess) {
                                        logger.info("send success --> $nettyMsgEntity")
                                    } else {
                                        // A failed send is handed to LocationHelper for saving
                                        // only when the order status is 3. Other statuses just log
                                        // the failure.
                                        if (orderEntity.orderStatus == 3) {
                                            LocationHelper.instance.saveFailedLocation(nettyMsgEntity, locationEntity)
                                        }
                                        logger.info("send fail --> $nettyMsgEntity")
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

    }

    fun isConnected(): Boolean {
        // Reports false before bind, after unbind, or when bind was skipped because the user was
        // not authenticated.
        return client?.isConnected() ?: false
    }

    private fun pushMessage(msgEntity: NettyMsgEntity) {
        val pushMsgEntity =
            PushMsgEntity(msgEntity.type, msgEntity.body, msgEntity.time)
        EventBus.getDefault().post(pushMsgEntity)
    }


}
