/*
 * Turns the guidance-end callback into an app-wide EventBus post, so screens react without holding
 * this listener.
 */
package com.bralevex.library.http.navi

import com.baidu.navisdk.adapter.IBNRouteGuideManager
import com.torsavio.module.basecommon.event.ExitNavigationEvent
import org.greenrobot.eventbus.EventBus

/**
 * Listener of the guide manager's navigation (the activity hands the manager in; ending needs nothing
 * from it): when guidance ends, in-app navigation was left, so the trip screen is told
 * (ExitNavigationEvent) and reloads its order.
 */
class RouteGuideListener(@Suppress("UNUSED_PARAMETER") manager: IBNRouteGuideManager) : IBNRouteGuideManager.OnNavigationListener {
    override fun onNaviGuideEnd() {
        // Posted on the default bus, so only subscribers registered at that moment receive it.
        EventBus.getDefault().post(ExitNavigationEvent())
    }
}
