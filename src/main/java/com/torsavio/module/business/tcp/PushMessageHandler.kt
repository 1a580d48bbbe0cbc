/*
 * Dispatches each PushMsgEntity by its type on the main thread. The body is parsed with a Moshi
 * instance built here, and what the parse yields decides what happens. A null body, an unknown
 * type, or a body that parses to null is dropped without effect.
 */
package com.torsavio.module.business.tcp

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.torsavio.module.basecommon.base.BaseApplication
import com.torsavio.module.basecommon.event.HomePageDataEvent
import com.torsavio.module.basecommon.event.SystemMsgEvent
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.model.db.AppDatabase
import com.torsavio.module.business.model.entity.MessageEntity
import com.torsavio.module.business.model.entity.PushMsgEntity
import com.torsavio.module.business.model.entity.event.OrderCancelledEvent
import com.torsavio.module.business.toptip.TopTipActivityLifecycle
import com.torsavio.module.business.ui.dialog.OrdersDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Turns what the backend pushes over the long connection (PushMsgEntity, posted by TcpUtil) into
 * what the app listens for: a new order pops up OrdersDialog on the screen on top (its countdown
 * opens the order-operation screen), a cancellation posts OrderCancelledEvent, a system message is
 * stored and posted (MessageEntity, SystemMsgEvent), changed home data posts HomePageDataEvent. The
 * main flow registers it while it binds TCP.
 */
object PushMessageHandler {

    /**
     * PushMsgEntity.type must equal one of these values exactly; any other value is ignored.
     */
    const val TYPE_NEW_ORDER = 200
    const val TYPE_ORDER_CANCELLED = 201
    const val TYPE_SYSTEM_MESSAGE = 202
    const val TYPE_HOME_DATA = 203

    /**
     * Built here without appModule's BigDecimalAdapter.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * MAIN delivers on the UI thread, which showing OrdersDialog needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPush(push: PushMsgEntity) {
        // Returns before the type is read, so even a home-data push, whose body is unused, is
        // dropped when the body is null.
        val body = push.body ?: return
        when (push.type) {
            // Malformed JSON makes fromJson throw instead of returning null, so each let block
            // runs only for a parsed body.
            TYPE_NEW_ORDER -> moshi.adapter(OrderEntity::class.java).fromJson(body)?.let { order ->
                TopTipActivityLifecycle.getTopActivity()?.let { OrdersDialog(it, order).show() }
            }
            TYPE_ORDER_CANCELLED -> moshi.adapter(OrderCancelledEvent::class.java).fromJson(body)?.let {
                EventBus.getDefault().post(it)
            }
            TYPE_SYSTEM_MESSAGE -> moshi.adapter(MessageEntity::class.java).fromJson(body)?.let {
                // Stored before anything is posted, so a subscriber that reloads from the database
                // already finds the message.
                AppDatabase.provider.getDatabase(BaseApplication.getAppContext()).getPushMessageDao().insert(it)
                // The message itself goes to subscribers that want its content. SystemMsgEvent
                // follows for those that only refresh.
                EventBus.getDefault().post(it)
                EventBus.getDefault().post(SystemMsgEvent())
            }
            // Needs no parse; the type alone triggers the refresh.
            TYPE_HOME_DATA -> EventBus.getDefault().post(HomePageDataEvent())
        }
    }
}
