// Stand-in for the map SDK wrapper's callbacks (not in this repository; the app names them in
// this package): map loaded, route planned or estimated, and what in-app navigation reports.
package com.fenrano.api

import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.RoadType

interface OnMapLoadedListener {
    fun onMapLoaded()
}

interface RoutePlanCallback {
    fun onSuccess(route: NavRoute?)
    fun onFail(message: String?)
}

interface RouteEstimateListener {
    fun onEstimateLoaded(path: NavRoute?)
    fun onFail(errCode: String?)
}

interface NavigationCallback {
    fun onArriveDestination()
    fun onLeftDistanceAndTime(distance: Int, time: Int)
    fun onNavModeChanged(mode: Int)
    fun onNavigationFinished()
    fun onSpeak(message: String?)
    fun onRoadTypeChanged(roadType: RoadType)
}
