/*
 * Starts the push SDK with the application context and posts its client id, if any, on the default
 * EventBus.
 */
package com.bralevex.library.pushservice

import android.content.Context
import com.igexin.sdk.PushManager
import com.torsavio.module.basecommon.event.GetuiClientIdEvent
import org.greenrobot.eventbus.EventBus

/**
 * The push service (Getui): registers the device and hands its client id to the app, which tells
 * the backend (GetuiClientIdEvent).
 */
object AppPushManager {
    @JvmStatic
    fun initializeGeTuiPush(context: Context) {
        PushManager.getInstance().initialize(context.applicationContext)
        // The id can still be null right after initialize; then no event is posted here.
        PushManager.getInstance().getClientid(context.applicationContext)?.let {
            EventBus.getDefault().post(GetuiClientIdEvent(it))
        }
    }
}
