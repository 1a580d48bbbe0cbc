// Stand-in for the dmap map SDK wrapper's navigation map (com.torsavio.library.dmap, not in this
// repository; map and turn-by-turn guidance are native code): a MapController on a map view it adds
// to the given container, with a navigation state. A planned route is drawn and kept; starting
// navigation reports the route's distance and time left once (no car moves here).
package com.torsavio.library.dmap

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import com.baidu.mapapi.map.MapView
import com.fenrano.api.NavigationCallback
import com.fenrano.api.RoutePlanCallback
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.RouteLine

class DDMapController(context: Context, private val container: ViewGroup) :
    MapController(context, MapView(context, null)) {

    private var callback: NavigationCallback? = null
    private var route: NavRoute? = null
    private var padding: Rect? = null
    /** 0 idle, 1 route shown, 2 navigating. */
    private var navState = 0
    var trafficEnabled = false
        private set
    var following = false
        private set

    fun create() {
        container.addView(mapView)
        initMap()
    }

    fun setNavigationCallback(callback: NavigationCallback?) {
        this.callback = callback
    }

    fun getNavState(): Int = navState

    fun initNavigation(orderInfo: Bundle): Boolean {
        setOrderParams(orderInfo)
        return true
    }

    fun showRoutePlan(start: LatLon, end: LatLon, callback: RoutePlanCallback) {
        calculateRoute(start, end, object : RoutePlanCallback {
            override fun onSuccess(route: NavRoute?) {
                this@DDMapController.route = route
                navState = 1
                route?.points?.let { addPolyline(RouteLine(it, 25.0, listOf(0))) }
                callback.onSuccess(route)
            }

            override fun onFail(message: String?) = callback.onFail(message)
        })
    }

    fun startNavigation() {
        navState = 2
        callback?.onNavModeChanged(2)
        route?.let { callback?.onLeftDistanceAndTime(it.distance.toInt(), it.time) }
    }

    fun stopNavigation() {
        navState = 0
    }

    fun finishRoute() {
        navState = 0
        route = null
    }

    fun enterOverviewMode() = callback?.onNavModeChanged(1)

    fun enterFollowMode() = callback?.onNavModeChanged(2)

    fun switchMainRoad(index: Int) {}

    fun switchBridge(index: Int) {}

    fun setTrafficEnabled(enabled: Boolean) {
        trafficEnabled = enabled
    }

    fun setFollowing(enabled: Boolean) {
        following = enabled
    }

    fun setMapPadding(rect: Rect) {
        padding = rect
    }

    fun zoomToSpan(points: List<LatLon>) = zoomToPoints(points, padding)
}
