/*
 * Keeps one RoutePlanSearch for the app, made on the first search and reused until release
 * destroys it. Each search sets the caller's listener on that shared object, so when searches
 * overlap, results go to whichever listener was set last.
 */
package com.bralevex.library.http.route

import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch

/** The app's one route search (Baidu RoutePlanSearch): a driving route between two points. */
class RouteSearchManager private constructor() {

    private var search: RoutePlanSearch? = null

    fun searchDrivingRoute(start: PlanNode, end: PlanNode, listener: OnGetRoutePlanResultListener) {
        // Reuses the live search, or makes and stores one, so a search after release starts fresh.
        val s = search ?: RoutePlanSearch.newInstance().also { search = it }
        s.setOnGetRoutePlanResultListener(listener)
        s.drivingSearch(DrivingRoutePlanOption().from(start).to(end))
    }

    fun release() {
        search?.destroy()
        search = null
    }

    companion object {
        private val instance = RouteSearchManager()

        @JvmStatic
        fun getInstance(): RouteSearchManager = instance
    }
}
