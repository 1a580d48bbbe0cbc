// Stand-in for the dmap map SDK wrapper's map (com.torsavio.library.dmap, not in this repository;
// the map is native code and a renderer): it draws on the Baidu map stand-in (a MapView), keeps
// markers and lines there, and plans a route from the two points given with the Baidu route
// search stand-in, so distance and time follow the input.
package com.torsavio.library.dmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.route.*
import com.fenrano.api.OnMapLoadedListener
import com.fenrano.api.RouteEstimateListener
import com.fenrano.api.RoutePlanCallback
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.RouteLine

/**
 * Draws on a Baidu MapView given as the view, or on nothing when the view is not one. Markers
 * become overlays kept under ids numbered from the count of kept markers, which removeMarker and
 * setMarkerVisible look up. calculateRoute reports the first driving line as a NavRoute, with
 * metres turned to km and seconds to whole minutes, and estimateRoute passes that result on to its
 * listener. initMap must run for the loaded listener to hear of the map.
 */
open class MapController(context: Context, view: View?) {
    val mapView: MapView? = view as? MapView
    private var loadedListener: OnMapLoadedListener? = null
    private val markers = HashMap<String, Overlay>()
    /** The order the map is shown for (NavConfig.createBundle). */
    var orderParams: Bundle? = null
        private set

    fun initMap() {
        mapView?.map?.setOnMapLoadedCallback { loadedListener?.onMapLoaded() }
    }

    fun setOnMapLoadedListener(listener: OnMapLoadedListener?) {
        loadedListener = listener
    }

    fun setOrderParams(params: Bundle?) {
        orderParams = params
    }

    fun addMarker(at: LatLon, bitmap: Bitmap?): String? {
        val overlay = mapView?.map?.addOverlay(MarkerOptions().position(at.toLatLng())
            .icon(BitmapDescriptorFactory.fromAsset("marker"))) ?: return null
        val id = "marker${markers.size + 1}"
        markers[id] = overlay
        return id
    }

    fun removeMarker(id: String) {
        markers.remove(id)?.let { mapView?.map?.overlays?.remove(it) }
    }

    fun setMarkerVisible(id: String, visible: Boolean) {
        val overlay = markers[id] ?: return
        val overlays = mapView?.map?.overlays ?: return
        if (visible && overlay !in overlays) overlays.add(overlay) else if (!visible) overlays.remove(overlay)
    }

    fun addPolyline(line: RouteLine) {
        mapView?.map?.addOverlay(PolylineOptions().width(line.width.toInt()).points(line.points.map { it.toLatLng() }))
    }

    fun moveCamera(at: LatLon) = moveToLocation(at, true)

    fun moveToLocation(at: LatLon, animate: Boolean) {
        mapView?.map?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(at.toLatLng(), 16f))
    }

    fun zoomToPoints(points: List<LatLon>, padding: Rect?) {
        if (points.isEmpty()) return
        val bounds = LatLngBounds.Builder()
        points.forEach { bounds.include(it.toLatLng()) }
        val p = padding ?: Rect()
        mapView?.map?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds.build(), p.left, p.top, p.right, p.bottom))
    }

    /** Plans the driving route from start to end and answers on the main looper. */
    fun calculateRoute(start: LatLon, end: LatLon, callback: RoutePlanCallback) {
        val search = RoutePlanSearch.newInstance()
        search.setOnGetRoutePlanResultListener(object : OnGetRoutePlanResultListener {
            override fun onGetDrivingRouteResult(result: DrivingRouteResult) {
                val line = result.routeLines?.firstOrNull()
                if (line == null) callback.onFail("no route") else callback.onSuccess(NavRoute(
                    line.allStep.flatMap { step -> step.wayPoints.map { LatLon(it.latitude, it.longitude) } },
                    line.distance / 1000.0, line.duration / 60))
                search.destroy()
            }
            override fun onGetWalkingRouteResult(result: WalkingRouteResult) {}
            override fun onGetTransitRouteResult(result: TransitRouteResult) {}
            override fun onGetMassTransitRouteResult(result: MassTransitRouteResult) {}
            override fun onGetIndoorRouteResult(result: IndoorRouteResult) {}
            override fun onGetBikingRouteResult(result: BikingRouteResult) {}
        })
        search.drivingSearch(DrivingRoutePlanOption().from(PlanNode.withLocation(start.toLatLng()))
            .to(PlanNode.withLocation(end.toLatLng())))
    }

    /** Plans the route and draws it. */
    fun estimateRoute(start: LatLon, end: LatLon, listener: RouteEstimateListener) {
        calculateRoute(start, end, object : RoutePlanCallback {
            override fun onSuccess(route: NavRoute?) = listener.onEstimateLoaded(route)
            override fun onFail(message: String?) = listener.onFail(message)
        })
    }

    open fun onStart() {}
    open fun onResume() { mapView?.onResume() }
    open fun onPause() { mapView?.onPause() }
    open fun onStop() {}
    open fun onDestroy() { mapView?.onDestroy() }

    protected fun LatLon.toLatLng() = LatLng(latitude, longitude)
}
