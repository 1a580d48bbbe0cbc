/*
 * onCreateView builds an OrderMapControl inside map_container and lets it follow this fragment's
 * lifecycle. Each order handed to accept sets up navigation and calls refreshMap, which asks the
 * control for a light route from the last known location. The planned route comes back through
 * onRoutePlanned, which posts its figures on the EventBus and passes its points to the hosting
 * trip screen.
 */
package com.dorrenor.ordermodule.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dorrenor.ordermodule.OrderOperationActivity
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.contract.OrderDetailConsumer
import com.dorrenor.ordermodule.presenter.operate.OrderMapControl
import com.torsavio.library.dmap.entity.NavConfig
import com.torsavio.library.dmap.entity.NavType
import com.torsavio.library.dmap.entity.OrderSource
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.RoadType
import com.torsavio.module.basecommon.event.RouteInfoEvent
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.fenrano.api.DriverDataManager
import com.torsavio.module.rpc.response.order.OrderDetail
import org.greenrobot.eventbus.EventBus

/**
 * The map of the trip screen (OrderMapControl): the route from where the driver is to the pickup
 * point (statuses 1 and 2) or to the destination (3), with the passenger's marker before pickup,
 * and a button that starts navigation along it.
 */
class OrderBDMapFragment : BaseMapFragment(), OrderDetailConsumer, OrderMapControl.NavigationListener {

    /**
     * Null until the view is created; an order accepted earlier is still kept in detail, but
     * nothing is drawn then.
     */
    private var mapControl: OrderMapControl? = null
    private var detail: OrderDetail? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_order_map, container, false)
        mapControl = OrderMapControl(requireActivity(), view.findViewById<FrameLayout>(R.id.map_container)).also {
            it.initMap()
            it.registerListener(this)
            // Observes the fragment's lifecycle, not the view's, so the control gets the
            // fragment's own events.
            lifecycle.addObserver(it)
        }
        view.findViewById<TextView>(R.id.btn_navigation).setOnClickListener {
            mapControl?.startNavigation(requireActivity()) {}
        }
        return view
    }

    override fun accept(detail: OrderDetail) {
        this.detail = detail
        val user = DriverDataManager.getInstance().getUserEntity()
        // Status 3 passes 4 and any other status 1; source 1 picks its own OrderSource and any
        // other source THIRD, so status 2 with source 5 gives 1 and THIRD.
        mapControl?.initNavigation(NavConfig.createBundle(user.uid, user.phone, detail.providerOrderNo, detail.orderNo,
            if (detail.orderStatus == 3) 4 else 1, if (detail.source == 1) OrderSource.DIDI else OrderSource.THIRD,
            NavType.NavTypeNormal)) {}
        refreshMap()
    }

    /** Plans the route to the order's next stop again. */
    fun refreshMap() {
        val order = detail ?: return
        val here = LocationHelper.getInstance().getLastLocation()?.let { LatLon(it.latitude, it.longitude) }
        val pickup = point(order.startLat, order.startLon)
        // Any status other than 3, not only 1 and 2, takes the pickup branch.
        if (order.orderStatus == 3) {
            mapControl?.removePassengerMarker()
            mapControl?.startLightNavigation(R.drawable.ic_location_ending_point, here, point(order.endLat, order.endLon))
        } else {
            mapControl?.showPassengerMarker(pickup)
            mapControl?.startLightNavigation(R.drawable.ic_location_passenger_point, here, pickup)
        }
    }

    /**
     * Fragment has no such callback, so this runs only when the hosting screen forwards it.
     */
    fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) mapControl?.autoZoom()
    }

    override fun onRoutePlanned(route: NavRoute?) {
        route ?: return
        // Distance and time are multiplied by 1000 and 60, so 3 and 5 are posted as 3000 and 300;
        // the points reach the screen only when it is an OrderOperationActivity.
        EventBus.getDefault().post(RouteInfoEvent(route.distance * 1000, route.time * 60))
        (activity as? OrderOperationActivity)?.updateRoute(route.points)
    }

    override fun onNavigationFinished() {}

    override fun onRoadTypeChanged(roadType: RoadType) {}

    override fun onRouteModeChanged(isRouteMode: Boolean) {}

    override fun onRouteError() {}

    /**
     * Both strings must parse as doubles, otherwise the result is null: "31.2" and "abc" give
     * null.
     */
    private fun point(lat: String?, lon: String?): LatLon? {
        val latitude = lat?.toDoubleOrNull() ?: return null
        return lon?.toDoubleOrNull()?.let { LatLon(latitude, it) }
    }

    companion object {
        const val TAG = "OrderBDMapFragment"
    }
}
