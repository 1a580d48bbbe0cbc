/*
 * Shows one order's details and its route on a map. ARouter injects the order number, initData
 * asks OrderDetailPresenter for the detail, and the public methods (updateOrderDetail,
 * showTrackRoute, handleCancelRule, handleCancelOrder, onCancelRoute, handleReportResponse) take
 * the response types of those presenter requests and update the views. Map drawing that arrives
 * before the map has loaded is put in pendingActions; onMapLoaded sets mapLoaded and drains that
 * queue. Cancelling runs in this order: onCancelRoute(1) enables the status tap, which loads the
 * cancel rules, then a confirm dialog, then cancelOrder.
 */
package com.dorrenor.ordermodule

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.OnMapLoadedListener
import com.fenrano.api.RouteEstimateListener
import com.bralevex.library.http.util.ToastUtil
import com.fenrano.api.DriverDataManager
import com.fenrano.api.formatAmount
import com.fenrano.api.formatDate
import com.fenrano.api.formatDecimal
import com.fenrano.api.formatTime
import com.bralevex.library.http.ext.onClick
import com.torsavio.library.dmap.MapController
import com.torsavio.library.dmap.entity.NavConfig
import com.torsavio.library.dmap.entity.NavType
import com.torsavio.library.dmap.entity.OrderSource
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.RouteLine
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.business.model.entity.event.OrderCancelledEvent
import com.torsavio.module.rpc.response.order.CancelOrderResponse
import com.torsavio.module.rpc.response.order.CancelRuleResponse
import com.torsavio.module.rpc.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderReportResponse
import com.torsavio.module.basecommon.response.order.OrderTrackResponse
import com.torsavio.module.ttsmodule.Scene
import com.torsavio.module.ttsmodule.SpeechManager
import com.dorrenor.ordermodule.lifecycle.MapViewLifeCycle
import com.dorrenor.ordermodule.presenter.OrderDetailPresenter
import com.torsavio.module.business.ui.UpdateCancelReasonActivity
import com.torsavio.module.business.ui.BillDetailActivity
import com.dorrenor.widget.dialog.BottomDialog
import com.dorrenor.widget.dialog.TitleMsgDialog
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.bralevex.library.http.appconfig.AppConfig
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.http.util.UmengUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.order.report.entity.ReportListItemBean
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.util.app.AppHelper
import com.bralevex.library.util.base.ClipboardUtil
import com.bralevex.library.util.base.StringUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

import kotlinx.android.synthetic.main.activity_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opened through the "/order/detail" route; the only required input is the ORDER_NO_EXTRA extra.
 */
@Route(path = "/order/detail")
class OrderDetailActivity : BaseKoinActivity() {
    @Autowired(name = "ORDER_NO_EXTRA")
    @JvmField
    var orderNo: String? = null

    /**
     * Holds the latest detail given to updateOrderDetail; the marker, report, phone and copy
     * actions all read it and do nothing useful before it arrives.
     */
    private var orderDetail: OrderDetail? = null
    private var presenter: OrderDetailPresenter? = null
    private var routePoints: List<LatLon>? = null
    /**
     * Set to true once in onMapLoaded and never reset; it decides whether drawing runs now or is
     * queued.
     */
    private var mapLoaded = false
    /**
     * Set only by onCancelRoute(1); until then, tapping the status text does nothing.
     */
    private var cancelRoute = false
    private var mapController: MapController? = null

    /**
     * Built on the first menu click and reused afterwards; it is dismissed and cleared in
     * onDestroy.
     */
    private var operateDialog: BottomDialog? = null
    private var alertDialog: SkioAlertDialog? = null

    // Map drawing deferred until the map has finished loading
    private val pendingActions: Queue<() -> Unit> = LinkedBlockingQueue()

    /**
     * The order number is put into the message inside an HTML font tag. The dialog cannot be
     * cancelled, so only its two buttons close it; the positive button copies orderNo to the
     * clipboard and shows a toast.
     */
    private fun showCopyOrderNoDialog() {
        TitleMsgDialog.Builder(this)
                .setTitle(getString(R.string.str_order_no))
                .setMessage("订单编号为<font color='#333333'>$orderNo</font>，是否需要复制？")
                .setNegativeText("取消")
                .setButtonTextColor(Color.parseColor("#07AFFF"))
                .setPositiveText("复制")
                .setOnPositiveClickListener(TitleMsgDialog.OnClickListener { _,
                                      _ ->
                    ClipboardUtil.setContent(this, orderNo)
                    ToastUtil.show(this, "复制成功")
                }).setCancelable(false).build().show()
    }

    private fun showOperateDialog() {

        // The sheet and its three row listeners are created only once; later menu clicks just show
        // the same instance again.
        if (operateDialog == null) {
            operateDialog = BottomDialog(this)
            val view = View.inflate(this, R.layout.dialog_order_detail_operate, null)
            operateDialog?.setContent(view)
            view.findViewById<LinearLayout>(R.id.ll_contact_customer_service).setOnClickListener {
                callCustomerService()
                operateDialog?.dismiss()
            }
            view.findViewById<LinearLayout>(R.id.ll_order_report).setOnClickListener {
                // The presenter checks for an existing report, and handleReportResponse then picks
                // the detail page or the edit page.
                presenter?.checkIfReportOrder(orderDetail?.orderNo, this)
                operateDialog?.dismiss()
            }

            view.findViewById<LinearLayout>(R.id.ll_copy_order_no).setOnClickListener {
                showCopyOrderNoDialog()
                operateDialog?.dismiss()
            }
        }
        operateDialog?.show()

    }

    /**
     * orderNo was injected before this runs; an empty or null value shows a toast and finishes the
     * screen.
     */
    override fun dealIntent(intent: Intent) {
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtil.show(this, getString(R.string.str_order_id_empty_error))
            finish()
        }
    }

    override fun getBarTitle(): String? {
        return getString(R.string.str_travel_detail)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * The menu item labelled by getMenuText opens the operate sheet.
     */
    override fun getMenuListener(): (() -> Unit)? {
        return {
            showOperateDialog()
        }
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            closeActivity()
        }
    }

    /**
     * This registration must be matched by the unregister in onDestroy. The detail request is sent
     * only when orderNo is non-null, and its result comes back through updateOrderDetail.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        presenter = OrderDetailPresenter(lxApi)
        orderNo?.let { presenter?.loadOrderDetail(it, this) }
    }

    override fun initView() {
        // The controller wraps mapView, and MapViewLifeCycle receives this activity's lifecycle
        // events along with the controller.
        mapController = MapController(this, mapView)
        mapController?.initMap()
        lifecycle.addObserver(MapViewLifeCycle(mapController))
        mapController?.setOnMapLoadedListener(object : OnMapLoadedListener {
            override fun onMapLoaded() {
                // The flag must be set before draining: a queued drawTrackRoute checks mapLoaded
                // and would queue itself again, so the drain loop would never empty.
                mapLoaded = true
                run {
                    runPendingActions()
                }
            }
        })

        listenContentHeight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so orderNo is set before any base-class setup reads
        // it.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        // Dismissing here keeps a shown sheet from outliving its window.
        operateDialog?.dismiss()
        operateDialog = null
    }

    /**
     * Closes the cancel confirmation when an order-cancelled event is posted. Because the
     * subscription is not sticky, events posted before register are not delivered.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun onOrderCancelledReceived(event: OrderCancelledEvent) {
        alertDialog?.dismiss()
    }

    /**
     * Tapping the status text loads the cancel rules only after cancelRoute is set. Tapping the
     * amount group opens the bill detail. Tapping the phone icon dials passengerMobile once the
     * detail has loaded.
     */
    override fun registerListener() {
        tv_order_status?.let {
            it.onClick {
                if (cancelRoute) {
                    presenter?.loadCancelRules(this)
                }
            }
        }
        group_amount_detail?.bindGroupClick {
            UmengUtil.onEvent(R.string.umeng_click_income_detail)
            BillDetailActivity.start(this@OrderDetailActivity, orderNo)
        }
        iv_phone?.let {
            it.onClick {
                orderDetail?.let {
                    AppHelper.callPage(this, it.passengerMobile)
                }
            }
        }
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.colorPrimary)
    }

    /**
     * Used for cancelled orders. It needs all four coordinates non-null, zooms to the start and
     * end with buildMapPadding, and then adds the two markers without a route line.
     */
    private fun drawRouteMarkers() {

        val start = LatLon(orderDetail!!.startLat!!.toDouble(), orderDetail!!.startLon!!.toDouble())
        val end = LatLon(orderDetail!!.endLat!!.toDouble(), orderDetail!!.endLon!!.toDouble())

        val padding = buildMapPadding()
        mapController?.zoomToPoints(listOf(start, end), padding)
        val passenger = BitmapFactory.decodeResource(resources, R.drawable.ic_location_passenger_point)
        mapController?.addMarker(start, passenger)
        val destination = BitmapFactory.decodeResource(resources, R.drawable.ic_location_ending_point)
        mapController?.addMarker(end, destination)
    }

    private fun callCustomerService() {
        UmengUtil.onEvent(R.string.umeng_click_service_trip)
        AppHelper.callPage(this, AppConfig.getInstance().getConfig().supportPhone)
    }

    /**
     * Uses 100 px side margins, and keeps the estimate text on top and the rebound layout at the
     * bottom clear. For example, a text height of 60 and a layout height of 800 give Rect(100,
     * 160, 100, 900). Heights read before the first layout are 0.
     */
    private fun buildMapPadding(): Rect {
        return Rect(100, tv_itinerary_estimation_info.height + 100, 100, mReboundLayout.height + 100)
    }

    /**
     * orderBelongTime is read as epoch milliseconds and formatted in the device time zone. A value
     * that is not numeric throws, is logged and leaves time null, and the report page still opens.
     */
    private fun openReportEdit() {
        var time = try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            orderDetail?.orderBelongTime?.let {
                simpleDateFormat.format(Date(it.toLong()))
            }
        } catch (e: Exception) {
            LogUtil.e(e)
            null
        }

        val item = ReportListItemBean(orderDetail?.orderNo, time, null, orderDetail?.startAddr,
                null, orderDetail?.endAddr)
        JumpUtil.gotoPath("/report/edit", params = mapOf("EXTRA_ORDER_DATA" to item))
    }

    /**
     * Runs on every global layout pass. For example, a measured height of 1200 with the divider at
     * y=300 sets the content height to 900. The null check covers callbacks that arrive after the
     * view has gone.
     */
    private fun listenContentHeight() {
        mReboundLayout.viewTreeObserver.addOnGlobalLayoutListener {
            if (null != mReboundLayout) {
                mReboundLayout.setContentHeight(mReboundLayout.measuredHeight.toFloat() - divider.y)
            }
        }
    }

    /**
     * Drains in FIFO order. Actions added while it runs are executed in the same loop.
     */
    private fun runPendingActions() {
        while (pendingActions.isNotEmpty()) {
            pendingActions.remove().invoke()
        }
    }

    /**
     * Draws from the stored detail with no track points, so it only places the two markers and
     * zooms to them; before the detail arrives it does nothing.
     */
    fun showRouteFromDetail() {
        orderDetail?.let {
            val start = LatLon(it.startLat!!.toDouble(), it.startLon!!.toDouble())
            val end = LatLon(it.endLat!!.toDouble(), it.endLon!!.toDouble())
            drawTrackRoute(start, end)
        }
    }

    /**
     * Used for orders still in progress. It adds both markers and then asks the map to estimate a
     * driving route. The callback gets the taller marker bitmap's height so the later zoom leaves
     * room for the icons.
     */
    private fun drawRouteEndpoints(a: LatLon, b: LatLon) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) //显示状态栏

        val passenger = BitmapFactory.decodeResource(resources, R.drawable.ic_location_passenger_point)
        mapController?.addMarker(a, passenger)
        val destination = BitmapFactory.decodeResource(resources, R.drawable.ic_location_ending_point)
        mapController?.addMarker(b, destination)
        val offset = Math.max(passenger.height, destination.height)
        mapController?.estimateRoute(a, b, ItineraryEstimateCallback(offset))
    }

    /**
     * A null list draws nothing.
     */
    private fun drawRouteOverlay(points: List<LatLon>?) {
        points?.let {
            val overlay = RouteLine(it, 30.0, listOf(0))
            mapController?.addPolyline(overlay)
        }
    }

    /**
     * Entry point for the loaded detail; it rebuilds the nav parameters and every order view on
     * each call.
     */
    fun updateOrderDetail(data: OrderDetail) {
        orderDetail = data
        // Only orderStatus 3 maps to 4 here; every other status, including null, maps to 1.
        val status = when (orderDetail?.orderStatus) {
            3 -> {
                4
            }
            else -> {
                1
            }
        }

        // The elvis binds tighter than ==, so the check is (source ?: -1) == 1; a null source
        // falls to THIRD.
        val navSource = when (orderDetail?.source ?: -1 == 1) {
            true -> {
                OrderSource.DIDI
            }
            false -> {
                OrderSource.THIRD
            }
        }

        val baseLocation = NavConfig.createBundle(DriverDataManager.getInstance().getUserEntity().uid, DriverDataManager.getInstance().getUserEntity().phone,
                orderDetail?.providerOrderNo, orderDetail?.orderNo, status, navSource, NavType.NavTypeNormal)
        // The order parameters reach the map controller before any marker or route is drawn for
        // this detail.
        mapController?.setOrderParams(baseLocation)

        data.passengerName?.let { name ->
            tv_phone_num?.let {
                // The name is shown only for statuses 3 to 7; any other status, or a null one
                // (read as -1), shows a mask. A null name leaves the text unchanged.
                it.text =
                        when (data.orderStatus ?: -1) {
                            in (3..7) -> {
                                name
                            }
                            else -> {
                                "****"
                            }
                        }

            }
        }
        tv_start_address?.text = data.startAddr
        tv_end_address?.text = data.endAddr
        tv_order_amount?.text = formatAmount(java.math.BigDecimal(data.driverTotalAmount))
        data.orderBelongTime?.let {
            tv_order_date_time?.text = "${formatDate(it.toLong())} ${formatTime(it.toLong())}"
        }
        // The badge is always shown; isOneTimePrice only chooses its background and text.
        tv_marker_one_time_price?.visibility = View.VISIBLE
        if (data.isOneTimePrice) {
            tv_marker_one_time_price?.background = ContextCompat.getDrawable(this, R.drawable.shape_bg_one_time_price)
            tv_marker_one_time_price?.text = getString(R.string.str_one_time_price)
        } else {
            tv_marker_one_time_price?.background = ContextCompat.getDrawable(this, R.drawable.shape_bg_real_time_price)
            tv_marker_one_time_price?.text = getString(R.string.str_real_time_order)
        }
        // Statuses 0–3 share one layout, and within it only 1 and 2 check whether cancelling is
        // allowed for the driver's city code.
        when (data.orderStatus) {
            0, 1, 2, 3 -> {
                if (data.orderStatus == 1 || data.orderStatus == 2) {

                    presenter?.checkCancelEnable("${DriverDataManager.getInstance().getUserEntity().cityCode}", this)
                }
                // 进行中行程
                divider?.visibility = View.GONE
                tv_order_status?.visibility = View.GONE
                group_amount_detail?.visibility = View.GONE
                tv_itinerary_estimation_info?.visibility = View.VISIBLE
                iv_phone?.visibility = View.VISIBLE
                // Missing coordinates fall back to 0.0 instead of failing.
                val startPoint = LatLon(data.startLat?.toDouble() ?: 0.0, data.startLon?.toDouble() ?: 0.0)
                val endPoint = LatLon(data.endLat?.toDouble() ?: 0.0, data.endLon?.toDouble() ?: 0.0)
                if (!mapLoaded) {
                    run {
                        pendingActions.offer {
                            run {
                                drawRouteEndpoints(startPoint, endPoint)
                            }
                        }
                    }
                    // Returning here skips the second when, so the queued endpoint drawing is the
                    // only map work started by this call.
                    return
                } else {
                    drawRouteEndpoints(startPoint, endPoint)
                }
            }
            4 -> {
                // 待收款
                orderNo?.let { presenter?.loadTripTrack(it, this) }
                tv_end_address?.text = data.tripEndAddr
                showOrderStatus(getString(R.string.str_order_state_receive_payment), R.color.orange)
                group_amount_detail?.visibility = View.GONE
            }
            6, 7 -> {
                // 已完成行程
                orderNo?.let { presenter?.loadTripTrack(it, this) }
                tv_end_address?.text = data.tripEndAddr
                showOrderStatus(getString(R.string.str_order_state_complete), R.color.text_green)
                group_amount_detail?.visibility = View.VISIBLE
            }
            5 -> {
                // 待支付
                orderNo?.let { presenter?.loadTripTrack(it, this) }
                showOrderStatus(getString(R.string.str_order_state_unpaid), R.color.text_dark)
                tv_end_address?.text = data.tripEndAddr
                group_amount_detail?.visibility = View.VISIBLE
            }
            9 -> {
                // 取消行程
                showOrderStatus(getString(R.string.str_order_state_canceled), R.color.color_withdraw_fail)
                group_amount_detail?.visibility = View.GONE
                if (!mapLoaded) {
                    run {
                        pendingActions.offer {
                            run {
                                drawRouteMarkers()
                            }
                        }
                    }
                    // Same early return as above: while the map is loading, a cancelled order
                    // queues only its markers.
                    return
                } else {
                    drawRouteMarkers()
                }
            }
            else -> {
                // A null color leaves the status text in its current color.
                showOrderStatus(data.orderStatusShow, null)
                group_amount_detail?.visibility = View.GONE
            }
        }

        // Statuses 0–3 and 5–7 draw nothing here. Status 4, status 9 once the map has loaded, and
        // any other status (for example 8) draw the start and end through drawTrackRoute, using
        // 0.0 for missing coordinates.
        when (data.orderStatus) {
            5, 6, 7, 0, 1, 2, 3 -> {
            }
            else -> {
                drawTrackRoute(LatLon(data.startLat?.toDouble() ?: 0.0, data.startLon?.toDouble() ?: 0.0), LatLon(data.endLat?.toDouble()
                        ?: 0.0, data
                        .endLon?.toDouble() ?: 0.0))
            }
        }
    }

    private fun showErrorDialog(msg: String?) {
        // Built only once, so later calls show the same dialog with the message it was built with.
        // The positive button adds a speech barrier for the navigation scene and then cancels the
        // order; the result comes back through handleCancelOrder. orderNo is expected to be set
        // because dealIntent finishes when it is empty.
        if (alertDialog == null) {
            alertDialog = SkioAlertDialog.Builder(this)
                    .setMessage(msg)
                    .setMessageColor(ContextCompat.getColor(this, R.color.dialog_gray))
                    .setPositiveText(getString(R.string.str_btn_confirm))
                    .setNegativeText(getString(R.string.str_btn_cancel_think))
                    .setOnPositiveClickListener(SkioAlertDialog.OnClickListener { _,
                                           _ ->
                        SpeechManager.addBarrier(Scene.Navigation)
                        presenter?.cancelOrder(orderNo!!, this)
                    })
                    .setCancelable(false).build()
        }
        alertDialog?.show()
    }

    /**
     * A non-empty reportNo opens the existing report; a null response or an empty number opens a
     * new report form.
     */
    fun handleReportResponse(data: OrderReportResponse?) {
        data?.let {
            if (!it.reportNo.isNullOrEmpty()) {
                openReportDetail(it.reportNo)
            } else {
                openReportEdit()
            }
        } ?: openReportEdit()
    }

    /**
     * Every track point and all four trip coordinates must have non-null values. The points are
     * converted in order and drawn with the trip's start and end.
     */
    fun showTrackRoute(data: OrderTrackResponse) {
        val points = mutableListOf<LatLon>()
        data.location?.asIterable()?.let { ps ->
            ps.forEach {
                points.add(LatLon(it.lat!!.toDouble(), it.lon!!.toDouble()))
            }
        }
        val start = LatLon(data.tripStartLat!!.toDouble(), data.tripStartLon!!.toDouble())
        val end = LatLon(data.tripEndLat!!.toDouble(), data.tripEndLon!!.toDouble())

        drawTrackRoute(start, end, points)
    }

    /**
     * Before the map loads, the call queues itself with the same arguments and returns.
     */
    private fun drawTrackRoute(start: LatLon?, end: LatLon?, points: List<LatLon>? = null) {
        this.routePoints = points

        // 地图还没加载完成，加载完成后再绘制路线
        if (!mapLoaded) {
            pendingActions.offer { drawTrackRoute(start, end, points) }
            return
        }

        // 绘制行程路线
        if (points != null && points.size > 2) {
            drawRouteOverlay(points)
        }

        // 绘制起点和终点
        drawEndpointMarkers(start, end)

        // The camera first centres on the start, and then zoomToPoints fits the whole view.
        start?.let { mapController?.moveCamera(it) }

        val padding = buildMapPadding()
        // With no track points the zoom fits the start and end; a null endpoint is simply left
        // out.
        if (points.isNullOrEmpty()) {
            val tmpPoints = mutableListOf<LatLon>()
            start?.let { tmpPoints.add(it) }
            end?.let { tmpPoints.add(it) }
            mapController?.zoomToPoints(tmpPoints, padding)
        } else {
            mapController?.zoomToPoints(points, padding)
        }
    }

    private fun drawEndpointMarkers(start: LatLon?, end: LatLon?) {
        start?.let {
            mapController?.addMarker(it, BitmapFactory.decodeResource(resources, R.drawable
                    .ic_location_passenger_point))
        }
        end?.let {
            mapController?.addMarker(it, BitmapFactory.decodeResource(resources, R.drawable
                    .ic_location_ending_point))
        }
    }

    /**
     * An inner class so it can reach the map controller and the synthetic views. padding holds the
     * marker height passed in by drawRouteEndpoints.
     */
    inner class ItineraryEstimateCallback constructor(private val padding: Int) : RouteEstimateListener {

        /**
         * A null route or null points do nothing. Otherwise it draws the route, shows the distance
         * in km and the raw time, each wrapped in black HTML font, and zooms after 500 ms. The
         * delay gives the text view a layout pass with the new text before its height is read. For
         * example, a text height of 80 and a marker height of 60 give a top padding of 240.
         */
        override fun onEstimateLoaded(path: NavRoute?) {
            path?.let { r ->
                r.points?.let { p ->
                    mapController?.addPolyline(RouteLine(p, 25.0, listOf(0)))

                    val drivingDistance = formatDecimal(java.math.BigDecimal(r.distance))
                    val drivingTime = r.time
                    val placeholderItineraryEstimationInfo = getString(R.string
                            .placeholder_itinerary_estimation_info, StringUtil.wrapHtmlFont("${drivingDistance}公里", "black"),
                            StringUtil
                                    .wrapHtmlFont("$drivingTime", "black"))
                    tv_itinerary_estimation_info?.let { tv ->
                        tv.text = Html.fromHtml(placeholderItineraryEstimationInfo)
                    }

                    mReboundLayout?.postDelayed({
                        run {
                            val drawPadding = Rect(100, tv_itinerary_estimation_info.height + padding + 100, 100,
                                    mReboundLayout.height + 100)
                            mapController?.zoomToPoints(p, drawPadding)
                        }
                    }, 500)
                }
            }
        }

        override fun onFail(errCode: String?) {

        }
    }

    private fun openReportDetail(reportNo: String?) {
        JumpUtil.gotoPath("/report/detail", params = mapOf("EXTRA_REPORT_DATA" to reportNo))
    }

    /**
     * Shows the divider and the status text; a null color keeps the current text color.
     */
    private fun showOrderStatus(text: String?, @ColorRes color: Int?) {
        divider?.visibility = View.VISIBLE
        tv_order_status?.visibility = View.VISIBLE
        tv_order_status?.text = text
        color?.let {
            tv_order_status?.setTextColor(ContextCompat.getColor(this, it))
        }
    }

    override fun getMenuText(): String? {
        return "更多"
    }

    fun handleCancelRule(success: Boolean, data: CancelRuleResponse?, errorMsg: String?) {

        // category 0 uses the "today" wording and any other value uses "this week". A count above
        // 0, such as 2, opens the confirm dialog with the 2 in red. A count of 0 or less shows the
        // limit toast. A null count does nothing.
        if (success) {
            data?.let { cancelRuleResponse ->
                cancelRuleResponse.count?.toInt()?.let { left ->
                    val activeTime = getString(if (cancelRuleResponse.category == 0) R.string.str_today else R.string.str_this_week)

                    if (left > 0) {
                        var timeCount = "<font color=red>$left</font>"
                        var text = String.format(getString(R.string.str_cancel_order_hint), activeTime, timeCount)
                        showErrorDialog(text)
                    } else {
                        ToastUtil.show(this, String.format(getString(R.string.str_cancel_times_limit), activeTime))
                    }
                }
            }
        } else {
            errorMsg?.let { ToastUtil.show(this, it) }
        }
    }

    /**
     * Only status 1 counts as cancelled. A null response also has a status that is not 1, so it
     * shows the server message or the generic error.
     */
    fun handleCancelOrder(success: Boolean, data: CancelOrderResponse?, errorMsg: String? = null) {
        if (success) {
            if (data?.status != 1) {
                ToastUtil.show(this, data?.msg ?: getString(R.string.str_server_error))
            } else {
                // After a successful cancel, the stored order data is cleared and the recorder for
                // this order is stopped (keyed by an empty string if orderNo is null) before the
                // cancel-reason screen opens.
                DriverDataManager.getInstance().clearOrderData()
                AudioRecorderManager.stopRecorder(orderNo ?: "", this)
                UpdateCancelReasonActivity.start(this, orderNo)
            }
        } else {
            errorMsg?.let { ToastUtil.show(this, it) }
        }
    }

    /**
     * Only id 1 enables cancelling and shows the cancel label. Any other id or null changes
     * nothing, and nothing here sets the flag back to false.
     */
    fun onCancelRoute(id: Int?) {
        id?.let {
            if (id == 1) {
                cancelRoute = true
                showOrderStatus(getString(R.string.str_cancel_order_route), R.color.text_dark)
            }
        }
    }

    override fun isBarDarkMode(): Boolean {
        return true
    }

    /**
     * A constraint Group draws no views of its own, so the listener is attached to each referenced
     * view looked up from rootView.
     */
    fun Group.bindGroupClick(listener: (() -> Unit)?) {
        referencedIds.forEach {
            rootView.findViewById<View>(it).onClick {
                listener?.invoke()
            }
        }
    }
}
