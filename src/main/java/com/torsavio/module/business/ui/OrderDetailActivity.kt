/*
 * Shows one order's details and its route on a Baidu map, and lets the driver cancel the order.
 * initData registers with EventBus and asks the presenter for the order; public methods such as
 * bindOrderDetail, showTrack, handleCancelRule and handleCancelOrder take the loaded data.
 * bindOrderDetail uses the order status to choose what to draw. Statuses 0–3 plan a driving route
 * through RoutePlanCallback, statuses 4–7 request the recorded track, and other statuses draw only
 * the two endpoints. Every drawing path ends in showRoute, which caches its points and draws only
 * after the map's loaded callback sets mapReady. FitMapBoundsTask then moves the camera so that
 * everything drawn fits above the rebound layout.
 */
package com.torsavio.module.business.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.blankj.utilcode.util.TimeUtils
import com.torsavio.module.basecommon.base.dialog.MarsAlertDialog
import com.torsavio.module.business.R
import com.torsavio.module.business.model.entity.event.OrderCancelledEvent
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.rpc.response.order.CancelOrderResponse
import com.torsavio.module.rpc.response.order.CancelRuleResponse
import com.torsavio.module.rpc.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderTrackResponse
import com.torsavio.module.uicomponent.custom.layout.ReBoundFrameLayout
import com.bralevex.library.http.ext.bindUntilEvent
import com.bralevex.library.http.ext.onClick
import com.bralevex.library.http.ext.getPrettyCurrencyStringForMobile
import com.bralevex.library.http.ext.getPrettyDistanceStringForMobile
import com.bralevex.library.http.ext.makePhoneCall
import com.bralevex.library.http.util.ToastUtil
import com.fenrano.api.DriverDataManager
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.bralevex.library.http.presenter.OrderDetailPresenter
import com.bralevex.library.http.route.RouteSearchManager
import com.bralevex.library.http.util.UmengUtil
import com.bralevex.library.http.util.colorize

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_order_detail.*

import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList

import kotlin.math.max

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailActivity : BaseBarActivity() {

    companion object launcher {
        /**
         * An empty id shows a toast and launches nothing. Otherwise the id travels under
         * "KEY_ORDER_NO", the same key handleIntent reads back.
         */
        fun start(orderId: String, ctx: Context) {
            if (TextUtils.isEmpty(orderId)) {
                ToastUtil.show(ctx, ctx.getString(R.string.str_order_id_empty_error))
                return
            }

            with(Intent(ctx, OrderDetailActivity::class.java)) {
                putExtra("KEY_ORDER_NO", orderId)

                ctx.startActivity(this)
            }
        }
    }

    /**
     * Holds the last order passed to bindOrderDetail. FitMapBoundsTask reads its status to choose
     * a top offset, and the map-loaded callback redraws only once this is set.
     */
    private var orderDetail: OrderDetail? = null

    private var orderPresenter: OrderDetailPresenter? = null
    private var orderNo: String? = null
    private var baiduMap: BaiduMap? = null
    private var startMarkerIcon: BitmapDescriptor? = null
    private var endMarkerIcon: BitmapDescriptor? = null

    /**
     * These three hold whatever showRoute last received, even before the map is ready, so the
     * map-loaded callback can draw them later.
     */
    private var trackPoints: List<LatLng>? = null
    private var startPoint: LatLng? = null
    private var endPoint: LatLng? = null
    /**
     * Only the map-loaded callback sets this. Until then showRoute stores its points and returns
     * without drawing.
     */
    private var mapReady = false

    /**
     * The dialog is built on the first setupCancelDialog call and reused after that, so later
     * calls show it with the message it was first built with.
     */
    private var cancelDialog: MarsAlertDialog? = null

    /**
     * Draws the order's planned start and end with no track line. The !! operators throw if any of
     * the four coordinates is null.
     */
    fun showOrderRoute() {
        orderDetail?.let {
            showRoute(
                LatLng(it.startLat!!.toDouble(), it.startLon!!.toDouble()),
                LatLng(it.endLat!!.toDouble(), it.endLon!!.toDouble())
            )
        }
    }

    private fun initMap() {
        baiduMap = mapView?.map

        // Removes the map view's child at index 1, so this depends on the child order of the map
        // SDK's view.
        mapView?.removeViewAt(1)
        baiduMap?.uiSettings?.isRotateGesturesEnabled = false
        baiduMap?.uiSettings?.isOverlookingGesturesEnabled = false
        baiduMap?.uiSettings?.isCompassEnabled = true
        mapView?.showScaleControl(true)
        mapView?.showZoomControls(false)

        // Routes can arrive before the map finishes loading. This callback opens drawing and then
        // replays them.
        baiduMap?.setOnMapLoadedCallback {
            mapReady = true
            // Display current location
            LocationHelper.getInstance().getLastLocation()?.let { currentLocation ->
                baiduMap?.animateMapStatus(
                    MapStatusUpdateFactory.newLatLngZoom(
                        LatLng(
                            currentLocation.latitude,
                            currentLocation.longitude
                        ), 12.0f
                    )
                )
            }

            // Redraws from the cached fields, so only a route that showRoute received before the
            // map loaded gets drawn here. Traffic indexes are not cached, so this redraw has no
            // traffic texture.
            orderDetail?.let {
                showRoute(startPoint, endPoint, trackPoints)
            }
        }
    }

    /**
     * Posted so that the heights are measured after layout. The content height is the layout
     * height minus the divider's y. For example, a height of 800 with the divider at 300 gives
     * 500.
     */
    private fun adjustReboundLayout() {
        divider?.post {
            val headerLayout = mReboundLayout ?: return@post
            val headerHeightRaw = headerLayout.height.toFloat()

            val headerHeight = headerHeightRaw - divider.y
            headerLayout.setContentHeight(headerHeight)

        }
    }

    override fun getLayoutId() = R.layout.activity_order_detail

    override fun initView() {
        // initMap runs first so the loaded callback is in place before any route could be shown.
        initMap()

        adjustReboundLayout()
    }

    override fun initListeners() {
        mCancelOrder?.onClick {
            // Only fetches the cancel rules here. The confirm dialog appears later, from
            // handleCancelRule, when cancels remain.
            orderPresenter?.getCancelRule(this)
        }

        // Uses the Group extension below, so every view referenced by the group opens the bill
        // detail screen.
        group_amount_detail?.setAllOnClickListener {
            UmengUtil.onEvent(com.torsavio.module.loginmodule.R.string.umeng_click_income_detail)
            BillDetailActivity.start(this, orderNo)
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.str_travel_detail)
    }

    override fun onDestroy() {
        // Releases the route-search singleton and removes the EventBus registration made in
        // initData, so that no further results or events reach a destroyed screen.
        RouteSearchManager.getInstance().release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        mapView?.onDestroy()
        // Frees the marker bitmaps after the map view that used them is destroyed.
        startMarkerIcon?.recycle()
        endMarkerIcon?.recycle()
    }

    /**
     * Closes an open cancel dialog when an OrderCancelledEvent arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderCancelledReceived(event: OrderCancelledEvent) {
        cancelDialog?.dismiss()
    }

    /**
     * The map view gets the activity's pause, resume and save-state calls forwarded to it, as the
     * map SDK requires.
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun getMenuListener(): (() -> Unit)? {
        return {
            // The toolbar menu logs an analytics event and then starts a call through
            // makePhoneCall.
            UmengUtil.onEvent(com.torsavio.module.loginmodule.R.string.umeng_click_service_trip)
            makePhoneCall()
        }
    }

    override fun getMenuText(): String? {
        return getString(R.string.str_contact_customer_service)
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            finishActivity()
        }
    }

    override fun getBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.colorPrimary)
    }

    override fun isDarkToolbar(): Boolean {
        return true
    }

    private fun setupCancelDialog(message: String) {
        if (cancelDialog == null) {
            with(MarsAlertDialog.Builder(this)) {
                setMessage(message)
                setMessageColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.dialog_gray))
                setPositiveText(getString(R.string.str_btn_confirm))
                setNegativeText(getString(R.string.str_btn_cancel_think))

                setPositiveListener(object : MarsAlertDialog.OnPositiveClickListener {
                    override fun onClick(text: String?, dialog: MarsAlertDialog?) {
                        // A confirmed cancel asks the presenter to cancel the order. The !! throws
                        // if no order number was passed in the intent.
                        orderPresenter?.cancelOrder(orderNo!!, this@OrderDetailActivity)
                    }
                })

                setCancelable(false)
                cancelDialog = build()
            }
        }
        cancelDialog?.show()
    }

    override fun handleIntent(intent: Intent) {
        // Reads the id that start stored. It stays null if the activity was launched some other
        // way.
        orderNo = intent.getStringExtra("KEY_ORDER_NO")
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        // The presenter is created before the request, and the order is requested only when an
        // order number is present.
        orderPresenter = OrderDetailPresenter(lxApi)
        orderNo?.let { orderPresenter?.getOrderDetail(it, this) }
    }

    /**
     * Fills the text fields, then branches twice on orderStatus: once for texts and visibility,
     * once to decide whether to draw the endpoints at once.
     */
    fun bindOrderDetail(orderDetail: OrderDetail) {
        this.orderDetail = orderDetail
        tv_order_no?.text = getString(R.string.placeholder_order_no, orderDetail.orderNo)

        orderDetail.passengerName?.let {
            tv_phone_num?.text = it
        }

        tv_start_address?.text = orderDetail.startAddr
        tv_end_address?.text = orderDetail.endAddr
        tv_order_amount?.text =
            BigDecimal(orderDetail.driverTotalAmount).getPrettyCurrencyStringForMobile()
        // orderBelongTime is read as epoch milliseconds and shown with the pattern month/day
        // hour:minute.
        orderDetail.orderBelongTime?.let {
            tv_order_date_time?.text =
                TimeUtils.millis2String(it.toLong(), SimpleDateFormat("MM/dd HH:mm"))
        }

        // Clears any icon left from an earlier bind, because only statuses 4 and 9 set one again.
        tv_order_status?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        when (orderDetail.orderStatus) {
            0, 1, 2, 3 -> {
                when (orderDetail.orderStatus) {
                    // Statuses 1 and 2 also fetch the city config for the logged-in user's city
                    // code and show the divider.
                    1, 2 -> {
                        orderPresenter?.getCityConfig(
                            DriverDataManager.getInstance().getUserEntity()
                                .cityCode.toString(), this
                        )
                        divider?.visibility = View.VISIBLE
                    }
                    else -> {
                        divider?.visibility = View.GONE
                    }
                }

                // Builds plan nodes from the planned coordinates. The !! operators throw if any
                // coordinate is missing.
                val startPoint = PlanNode.withLocation(
                    LatLng(
                        orderDetail.startLat!!.toDouble(),
                        orderDetail.startLon!!.toDouble()
                    )
                )
                val endPoint = PlanNode.withLocation(
                    LatLng(
                        orderDetail.endLat!!.toDouble(),
                        orderDetail.endLon!!.toDouble()
                    )
                )

                // The search result arrives later in RoutePlanCallback, which fills
                // tv_itinerary_estimation_info and draws the route.
                planRoute(startPoint, endPoint)

                tv_order_status?.visibility = View.GONE
                group_amount_detail?.visibility = View.GONE

                tv_itinerary_estimation_info?.visibility = View.VISIBLE
            }
            // Status 5 requests the recorded track and replaces the end address with the trip's
            // actual end address.
            5 -> {
                orderNo?.let {
                    orderPresenter?.getOrderTrack(it, this)
                }

                tv_order_status?.text = getString(R.string.str_order_state_unpaid)

                tv_end_address?.text = orderDetail.tripEndAddr

                group_amount_detail?.visibility = View.VISIBLE
            }
            // Status 4 also requests the track but keeps the planned end address. It is not in the
            // no-draw list below, so its endpoints are drawn at once, and showTrack can later
            // replace them.
            4 -> {
                orderNo?.let {
                    orderPresenter?.getOrderTrack(it, this)
                }

                tv_order_status?.text = getString(R.string.str_order_state_receive_payment)
                tv_order_status?.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_money
                    ), null, null, null
                )

                group_amount_detail?.visibility = View.GONE
            }
            // Statuses 6 and 7 request the track, mark the order complete in green and show the
            // actual end address.
            6, 7 -> {
                orderNo?.let {
                    orderPresenter?.getOrderTrack(it, this)
                }

                tv_order_status?.text = getString(R.string.str_order_state_complete)
                tv_order_status?.setTextColor(ContextCompat.getColor(this, R.color.text_green))
                tv_end_address?.text = orderDetail.tripEndAddr

                group_amount_detail?.visibility = View.VISIBLE
            }
            9 -> {
                tv_order_status?.text = getString(R.string.str_order_state_canceled)

                // 已取消的订单，隐藏订单金额明细
                group_amount_detail?.visibility = View.GONE

                tv_order_status?.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_failed
                    ), null, null, null
                )
            }
            else -> {
                // Any status not listed shows the server-supplied status text as it is.
                tv_order_status?.text = orderDetail.orderStatusShow
                group_amount_detail?.visibility = View.GONE
            }
        }

        // Runs again because the visibility changes above can move the divider.
        adjustReboundLayout()

        // Statuses 0–3 and 5–7 get their route from planRoute or the track request. Every other
        // status draws only the two planned endpoints.
        when (orderDetail.orderStatus) {
            5, 6, 7,
            0, 1, 2,
            3 -> {
                // No drawing route
            }
            else -> {
                showRoute(
                    LatLng(
                        orderDetail.startLat!!.toDouble(),
                        orderDetail.startLon!!.toDouble()
                    ),
                    LatLng(orderDetail.endLat!!.toDouble(), orderDetail.endLon!!.toDouble()),
                    null
                )
            }
        }


    }

    /**
     * Draws the recorded trip using the trip's own start and end coordinates, not the order's
     * planned ones. A null location list gives an empty track, so only the markers appear.
     */
    fun showTrack(trackData: OrderTrackResponse) {
        // Calculate the actual traversed
        val trackLatLng = ArrayList<LatLng>()

        trackData.location?.let {
            for (loc in it) {
                trackLatLng.add(LatLng(loc.lat!!.toDouble(), loc.lon!!.toDouble()))
            }
        }

        showRoute(
            LatLng(
                trackData.tripStartLat!!.toDouble(),
                trackData.tripStartLon!!.toDouble()
            ),
            LatLng(trackData.tripEndLat!!.toDouble(), trackData.tripEndLon!!.toDouble()),
            trackLatLng
        )
    }

    private fun planRoute(startNode: PlanNode, endNode: PlanNode) {
        // The callback holds the activity weakly and draws through showRoute when the driving
        // search returns.
        RouteSearchManager.getInstance()
            .searchDrivingRoute(startNode, endNode, RoutePlanCallback(this, startNode, endNode))
    }

    private fun showRoute(
        startPoint: LatLng?,
        endPoint: LatLng?,
        trackPoints: List<LatLng>? = null,
        trafficIndexes: List<Int>? = null
    ) {
        // The fields are stored before the mapReady check so that the loaded callback can draw
        // them. Each call replaces the earlier values.
        this.startPoint = startPoint
        this.endPoint = endPoint
        this.trackPoints = trackPoints

        if (!mapReady) {
            return
        }

        // Removes earlier overlays so that repeated calls, for example endpoints first and the
        // track later, do not stack.
        baiduMap?.clear()

        trackPoints?.let {
            // A line is drawn only for three or more points. Shorter tracks show just the markers.
            if (it.isNotEmpty() && it.size > 2) {
                drawTrafficPolyline(it, trafficIndexes)
            }
        }

        // The marker height is later added to the top padding so that the start marker is not
        // clipped.
        val maxMarkerHeight = addEndpointMarkers(startPoint, endPoint)

        val contentPadding =
            resources.getDimension(R.dimen.activity_horizontal_padding).toInt()

        // Posted so that the rebound layout's height is measured before the camera padding is
        // computed.
        mReboundLayout?.apply {

            post(
                FitMapBoundsTask(
                    this,
                    this@OrderDetailActivity, startPoint, endPoint, trackPoints, contentPadding,
                    maxMarkerHeight
                )
            )
        }
    }

    /**
     * Returns max(height, width / 2) of the start icon, or 0 when there is no start point. For a
     * 60×80 icon this gives max(80, 30) = 80. The end icon does not count.
     */
    private fun addEndpointMarkers(startPoint: LatLng?, endPoint: LatLng?): Int {
        // Add the starting point marker
        var maxMarkerHeight = 0
        startPoint?.let {
            // Each call loads new descriptors into these fields, and onDestroy recycles whichever
            // ones are current then.
            startMarkerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_passenger_point)
            val option = MarkerOptions().icon(startMarkerIcon)
                .position(it)
            baiduMap?.addOverlay(option)

            maxMarkerHeight = max(
                startMarkerIcon!!.bitmap.height,
                startMarkerIcon!!.bitmap.width / 2
            )
        }

        // Add end point marker
        endPoint?.let {
            endMarkerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_ending_point)
            val option = MarkerOptions().icon(endMarkerIcon)
                .position(endPoint)
            baiduMap?.addOverlay(option)
        }
        return maxMarkerHeight
    }

    /**
     * Draws a width-20 line with a gray background texture. When traffic indexes are given, each
     * segment takes its texture from textureIndexList by index, and that list holds only the green
     * texture at index 0.
     */
    private fun drawTrafficPolyline(
        pointsToShow: List<LatLng>?,
        trafficIndexes: List<Int>?
    ) {
        pointsToShow?.let {
            val trafficTexture = BitmapDescriptorFactory.fromAsset("Icon_road_common_green.png")

            val textureIndexList = listOf<BitmapDescriptor>(trafficTexture)

            val backgroundTexture =
                BitmapDescriptorFactory.fromAsset("Icon_road_common_gray.png")

            val option = PolylineOptions().width(20)
                .customTexture(backgroundTexture)
                .points(pointsToShow)

            trafficIndexes?.let {
                option.textureIndex(it)
                    .customTextureList(textureIndexList)
                    .dottedLine(true)
                    .focus(true)
            }

            baiduMap?.addOverlay(option)
        }
    }

    /**
     * Runs on the rebound layout's message queue. It fits the camera to the endpoints and track,
     * padded for the overlays drawn on top of the map.
     */
    private class FitMapBoundsTask(
        private val layout: ReBoundFrameLayout,
        private val activity: OrderDetailActivity,
        private val startPoint: LatLng?,
        private val endPoint: LatLng?,
        private val trackPoints: List<LatLng>?,
        private val padding: Int,
        private val markerSize: Int
    ) : Runnable {
        override fun run() {
            // For statuses 0–3, the estimation info bar plus a vertical margin is reserved at the
            // top. Other statuses reserve nothing.
            val topOffset: Int = when (activity.orderDetail?.orderStatus) {
                0, 1, 2,
                3 -> {
                    activity.tv_itinerary_estimation_info.measuredHeight +
                            activity.resources.getDimension(R.dimen.activity_vertical_margin)
                        .toInt()
                }
                else -> 0
            }

            // The whole rebound layout height becomes bottom padding, so the route fits in the map
            // area left above that layout.
            val bottomOffset = layout.height

            // The bounds are built on an io thread and applied on the main thread. bindUntilEvent
            // drops the result if the activity reaches ON_STOP first.
            Observable.just(LatLngBounds.Builder()).map {
                // Put target points
                it.include(startPoint).include(endPoint)

                // Put intermediate points
                trackPoints?.forEach { point ->
                    it.include(point)
                }
                // Padding works out as left and right = 2 × padding, top = offset + marker +
                // padding, bottom = layout height + padding. For example, padding 16, marker 80,
                // offset 0 and layout 500 give 32, 96, 32 and 516.
                return@map it.build()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(activity, Lifecycle.Event.ON_STOP)
                .subscribe { latLngBounds ->
                    activity.baiduMap?.animateMapStatus(
                        MapStatusUpdateFactory
                            .newLatLngZoom(
                                latLngBounds,
                                padding * 2, topOffset + markerSize + padding,
                                padding * 2, bottomOffset + padding
                            )
                    )
                }

        }
    }

    private class RoutePlanCallback(
        ctx: OrderDetailActivity,
        private val startPoint: PlanNode,
        private val endPoint: PlanNode
    ) :
        OnGetRoutePlanResultListener {

        /**
         * A weak reference, so that a pending search does not keep a closed activity alive. Each
         * use goes through get() and does nothing once the activity is gone.
         */
        private val activityRef = WeakReference<OrderDetailActivity>(ctx)

        override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult?) {
            // Null results and errors are ignored, so the estimation text and route stay as they
            // were.
            if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return
            }

            // Only the first suggested route line is used.
            val route = drivingRouteResult.routeLines[0]

            // Integer division truncates, so 150 seconds shows as 2.
            val duration = route.duration / 60 // Unit: minute
            val distance =
                BigDecimal.valueOf(route.distance.toLong())  // distance: meters
            val distanceText = distance.getPrettyDistanceStringForMobile()

            // The distance and minutes are wrapped in black color markup and inserted into the
            // template, which Html.fromHtml then renders.
            val textTemplate = activityRef.get()?.getString(
                R.string.placeholder_itinerary_estimation_info,
                distanceText.colorize("black"),
                duration.toString().colorize("black")
            )
            activityRef.get()?.tv_itinerary_estimation_info?.text =
                Html.fromHtml(textTemplate)

            // Draw route
            val track = ArrayList<LatLng>()
            val trafficIndexes = ArrayList<Int>()

            // Joins the waypoints of every step in order into one polyline.
            for (step in route.allStep) {
                run {
                    step.wayPoints.forEach {
                        track.add(it)
                    }
                }
            }

            // Flattens each step's traffic values in step order. They become the per-segment
            // texture indexes in drawTrafficPolyline.
            route.allStep.withIndex().forEach { (index, _) ->
                val eachStep = route.allStep[index]
                val trafficList = eachStep.trafficList
                if (trafficList.isNotEmpty()) {
                    for (i in trafficList.indices) {
                        trafficIndexes.add(trafficList[i])
                    }
                }
            }

            // Uses the plan nodes' locations, so the markers sit at the planned points, not at the
            // first or last waypoint.
            activityRef.get()?.showRoute(
                startPoint.location,
                endPoint.location,
                track,
                trafficIndexes
            )
        }

        /**
         * Only driving searches are issued, so the other result types are ignored.
         */
        override fun onGetWalkingRouteResult(walkingRouteResult: WalkingRouteResult?) {
            // no op
        }

        override fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult?) {
            // no op
        }

        override fun onGetMassTransitRouteResult(massTransitRouteResult: MassTransitRouteResult?) {
            // no op
        }

        override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult?) {
            // no op
        }

        override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult?) {
            // no op
        }

    }

    /**
     * On success, count is the number of cancels still allowed. Category 0 labels it as today, and
     * any other category as this week. A null count does nothing.
     */
    fun handleCancelRule(isSuccess: Boolean, response: CancelRuleResponse?, errMsg: String?) {
        if (isSuccess) {
            response?.count?.let {
                val countLimit = it.toInt()
                val category = response.category
                var label = when (category) {
                    0 -> getString(R.string.str_today)
                    else -> getString(R.string.str_this_week)
                }

                // A positive count shows it in red inside the confirm dialog. Zero or less shows a
                // limit toast and no dialog.
                if (countLimit > 0) {
                    val strCount = ("<font color=red>" + countLimit + "</font>")
                    val txt =
                        String.format(
                            getString(R.string.str_cancel_order_hint),
                            label, strCount
                        )
                    setupCancelDialog(txt)
                } else {
                    val txt =
                        String.format(
                            getString(R.string.str_cancel_times_limit),
                            label
                        )
                    ToastUtil.show(this@OrderDetailActivity, txt)
                }
            }
        } else {
            // Failures show the error message only when one is given.
            errMsg?.let {
                ToastUtil.show(this, it)
            }
        }
    }

    /**
     * Status 1 clears the stored order data, sets the driver online and opens the cancel reason
     * screen. Any other status, or a null response, shows the server message or a generic error.
     */
    fun handleCancelOrder(isSuccess: Boolean, response: CancelOrderResponse?, errMsg: String?) {
        if (isSuccess) {
            when (response?.status) {
                // Success
                1 -> {
                    DriverDataManager.getInstance().clearOrderData()
                    DriverDataManager.getInstance().setOnline()

                    // Go to cancel reason activity
                    UpdateCancelReasonActivity.start(
                        this,
                        orderNo
                    )
                }

                else ->
                    ToastUtil.show(this, response?.msg ?: getString(R.string.str_server_error))
            }
        } else {
            errMsg?.let {
                ToastUtil.show(this, it)
            }
        }
    }

    fun updateCancelVisibility(cancelEnable: Int?) {
        // Only a city cancel flag of 1 shows the cancel button. Null or any other value hides it.
        mCancelOrder.visibility = if (cancelEnable == 1) View.VISIBLE else View.GONE
    }

    /**
     * Sets the listener on each view the group references, found through rootView. A null listener
     * still installs click handlers, which then do nothing.
     */
    fun Group.setAllOnClickListener(listener: (() -> Unit)?) {
        referencedIds.forEach { id ->
            rootView.findViewById<View>(id)
                .onClick { listener?.invoke() }
        }
    }
}
