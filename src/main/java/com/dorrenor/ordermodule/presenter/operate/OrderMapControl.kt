/*
 * Wraps a DDMapController in a lifecycle component for an order screen: it creates the map,
 * forwards lifecycle events, plans and draws routes, and starts either built-in or external
 * navigation. Calls made before the map has loaded or before navigation is initialized are parked
 * in pendingTasks under fixed keys and replayed in a chain. Map load runs the deferred
 * initNavigation call, and a successful init runs the deferred startLightNavigation call. Planning
 * results go to a single registered NavigationListener, and a 15-second main-handler task reports
 * a null route if planning gives no answer in time. Controller callbacks update route mode, marker
 * visibility and voice prompts.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.fenrano.api.DialogHelper
import com.fenrano.api.ExternalNavUtil
import com.fenrano.api.HandlerManager
import com.fenrano.api.NavConstants
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.fenrano.api.NavigationCallback
import com.fenrano.api.OnMapLoadedListener
import com.fenrano.api.RoutePlanCallback
import com.bralevex.library.http.util.ToastUtil
import com.fenrano.api.ifNotNull
import com.fenrano.api.orEmptyText
import com.torsavio.library.dmap.DDMapController
import com.torsavio.library.dmap.MapLogger
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.RoadType
import com.torsavio.module.basecommon.config.Coordinate
import com.torsavio.module.basecommon.config.NavSettingConfig
import com.torsavio.module.basecommon.config.NavType
import com.torsavio.module.basecommon.config.NavigationConfig
import com.torsavio.module.basecommon.event.NavLeftInfoEvent
import com.torsavio.module.ttsmodule.Scene
import com.torsavio.module.ttsmodule.SpeechManager
import com.torsavio.module.ttsmodule.SpeechTask
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.lifecycle.DefaultLifeCycleComponent
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.device.IntentUtil
import com.bralevex.library.util.storage.SPUtil
import org.greenrobot.eventbus.EventBus
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap

/**
 * @Description 地图管理类，主要用于订单地图的控制
 */
class OrderMapControl(private val context: Context,private val mapContainer:ViewGroup):DefaultLifeCycleComponent(),NavigationCallback {

    companion object{
        private const val TAG = "OrderMapControl"
        /**
         * Keys for pendingTasks. Each key holds at most one deferred call, because putIfAbsent
         * keeps the first call stored.
         */
        private const val INIT_NAV_TASK_KEY = "init_navigation"
        private const val START_NAV_TASK_KEY = "start_light_navigation"
    }

    /**
     * Null until initMap runs and again after onDestroy, so every use is a safe call that does
     * nothing in those states.
     */
    private var mapController: DDMapController? = null
    private var mapLoaded:Boolean = false
    private var navInitialized :Boolean= false
    /**
     * While this is true, onSpeak drops all voice prompts.
     */
    private var externalNavigating:Boolean=false
    private var startNode:LatLon?=null
    private var endNode:LatLon?=null
    /**
     * Ids returned by addMarker, kept so the previous marker can be removed or hidden before a new
     * one is drawn.
     */
    private var endMarkerId:String?=null
    private var passengerMarkerId:String?=null                                  //乘客位置标记
    /**
     * Route callbacks and autoZoom check this flag, because planning results can arrive after
     * teardown.
     */
    private var destroyed:Boolean = false
    private var checkRouteTask:CheckCalcRouteTask?=null
    /**
     * Deferred calls keyed by task name. runPendingTask removes an entry before running it, so
     * each stored task runs at most once.
     */
    private val pendingTasks : ConcurrentHashMap<String, ()->Any> = ConcurrentHashMap()
    /**
     * Stays -1 until onNavModeChanged reports mode 1 or 2. resumeRouteState then restores overview
     * mode (1) or follow mode (2).
     */
    private var routeState:Int=-1
    private var listener: NavigationListener? = null

    /**
     * Points of the last planned route. autoZoom fits the view to them, or centres on the last
     * location when there are none.
     */
    private var routePoints:List<LatLon>?=null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        mapController?.onStart()
    }
    
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mapController?.onResume()
    }
    
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mapController?.onPause()
    }
    
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        mapController?.onStop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The flag is set before teardown so that route callbacks arriving afterwards see it and
        // return early.
        destroyed = true
        // A route timeout still queued would report a null route after destruction.
        removeCheckRouteTask()
        mapController?.stopNavigation()
        mapController?.onDestroy()
        if(!routePoints.isNullOrEmpty()){
            routePoints?.toMutableList()?.clear()
        }
        pendingTasks.clear()
        // Once the controller is dropped, later public calls become no-ops through the safe calls.
        mapController = null
    }

    /**
     * Only takes the runnable off the main handler's queue. The field still refers to it, and a
     * task that has already run is unaffected.
     */
    private fun removeCheckRouteTask(){
        LogUtil.e(TAG,"mDDMapController#removeCheckCalcRouteTask() CheckCalcRouteTask=$checkRouteTask")
        checkRouteTask?.apply {
            HandlerManager.getMainHandler().removeCallbacks(this)
        }
    }

    /**
     * Arrival ends the route, then tells the listener and shows the destination marker again
     * through onNavigationFinished.
     */
    override fun onArriveDestination() {
        finishRoute()
        onNavigationFinished()
    }

    /**
     * Remaining distance and time are broadcast on EventBus rather than through the listener.
     */
    override fun onLeftDistanceAndTime(distance:Int,time:Int){
        EventBus.getDefault().post(NavLeftInfoEvent(distance,time))
    }

    fun finishRoute(){
        mapController?.finishRoute()
    }


    fun removePassengerMarker(){
        mapController?.removeMarker(passengerMarkerId.orEmptyText())
    }

    /**
     * 初始化地图
     */
    fun initMap(){
        // Must run before any other map method, since every other method goes through this
        // controller.
        mapController = DDMapController(context,mapContainer)
        mapController?.create()
        mapController?.setOnMapLoadedListener(object : OnMapLoadedListener {
            override fun onMapLoaded() {
                MapLogger.d("$TAG#onMapLoaded()")
                // Once loaded, the map centres on the last known location if there is one, then
                // replays any initNavigation call made before loading.
                mapLoaded = true
                val current = LocationHelper.getInstance().getLastLocation()
                if(current!=null){
                    mapController?.moveToLocation(LatLon(current.latitude,current.longitude),true)
                }
                runPendingTask(INIT_NAV_TASK_KEY)
            }
        })
        mapController?.setNavigationCallback(this)
    }

    /**
     * 是否导航态
     */
    fun isNavigating():Boolean{
        // Controller state 2 counts as navigating. A null controller gives false.
        return mapController?.getNavState() == 2
    }

    fun isMapLoaded():Boolean{
        return mapLoaded
    }

    fun isNavInitialized():Boolean{
        return navInitialized
    }

    /**
     * 停止导航
     */
    fun stopNavigation(){
        mapController?.stopNavigation()
    }

    /**
     * 标记外置导航进行中
     */
    fun markExternalNavigation(){
        externalNavigating = true
    }

    /**
     * Does nothing while routeState is still -1.
     */
    fun resumeRouteState(){
        if(routeState == 1){
            mapController?.enterOverviewMode()
        }else if(routeState == 2){
            mapController?.enterFollowMode()
        }
    }

    /**
     * 主路/辅路切换
     */
    fun selectMainRoad(index:Int){
        // Only indexes 1 and 2 are passed on. Any other index is ignored, and selectBridge below
        // follows the same rule.
        if(index == 1){
            mapController?.switchMainRoad(1)
        }else if(index == 2){
            mapController?.switchMainRoad(2)
        }
    }

    /**
     * 桥上/桥下切换
     */
    fun selectBridge(index:Int){
        if(index == 1){
            mapController?.switchBridge(1)
        }else if(index == 2){
            mapController?.switchBridge(2)
        }
    }

    /**
     * 执行挂起任务
     */
    private fun runPendingTask(key:String){
        // An empty key returns at once. A key with no stored task logs null and runs nothing.
        if(TextUtils.isEmpty(key)){
            return
        }
        LogUtil.d(TAG,"$TAG#pending task queue：${pendingTasks.size}")
        MapLogger.e("$TAG#schedulePendingTasks() $key")
        val task = pendingTasks.remove(key)
        LogUtil.d(TAG,"$TAG#schedule task->：${task}")
        task?.apply {
            this()
        }
    }

    /**
     * 初始化导航
     */
    fun initNavigation(orderInfo:Bundle,initCallback:(Boolean)->Unit){
        // Before the map loads, the call is stored and later replayed by onMapLoaded with the same
        // Bundle and callback. A second early call is dropped.
        if(!mapLoaded){
            MapLogger.e("$TAG#initNavigation : mIsMapLoaded=false, add task initNavigation() into the pending task queue")
            pendingTasks.putIfAbsent(INIT_NAV_TASK_KEY){
                initNavigation(orderInfo,initCallback)
            }
        }else{
            // A null controller counts as failure. The callback receives the result before any
            // queued light-navigation start runs.
            navInitialized = mapController?.initNavigation(orderInfo)?:false
            initCallback.invoke(navInitialized)
            LogUtil.e("$TAG#initNavigation : $navInitialized")
            if(navInitialized){
                MapLogger.d("$TAG#initNavigation() mIsNavInitialized=true")
                runPendingTask(START_NAV_TASK_KEY)
            }else{
                MapLogger.e("$TAG#initNavigation() mIsNavInitialized=false")
                ToastUtil.show(context, "导航状态异常，请重试")
                // On failure the screen closes. If context is not an Activity, the cast throws and
                // the app goes to the main screen instead.
                try {
                    (context as Activity).finish()
                } catch (e: Exception) {
                    JumpUtil.gotoMainActivity()
                }
            }
        }

    }

    fun setTrafficEnabled(enabled:Boolean){
        mapController?.setTrafficEnabled(enabled)
    }

    fun startLightNavigation(endRes: Int, start: LatLon?, end: LatLon?){
        // Any earlier timeout is removed first, so only the newest request can report a timeout.
        removeCheckRouteTask()
        if (!navInitialized) {
            MapLogger.d("$TAG#mIsNavInitialized=false，add startRoutePlan($start,$end) to pending task queue...")
            // The call is stored until initNavigation succeeds. With putIfAbsent the first early
            // call wins, so later early calls with other points are dropped.
            pendingTasks.putIfAbsent(START_NAV_TASK_KEY){
                startLightNavigation(endRes,start,end)
            }
        } else {
            MapLogger.d("$TAG#startLightNavigation()")
            //路线规划超时检测
            checkRouteTask = CheckCalcRouteTask(listener)
            HandlerManager.getMainHandler().postDelayed(checkRouteTask!!, 15*1000L)
            ifNotNull(start,end,{start: LatLon, end: LatLon ->
                startNode = start
                endNode = end
                mapController?.showRoutePlan(start,end,object : RoutePlanCallback{
                    override fun onSuccess(route: NavRoute?) {
                        MapLogger.d("$TAG#startLightNavigation() success")
                        if(destroyed){
                            return
                        }
                        // Both steps stop the timeout: the flag keeps run() from reporting, and
                        // the removal takes the runnable off the handler queue.
                        checkRouteTask?.cancel()
                        removeCheckRouteTask()
                        routePoints = route?.points
                        listener?.onRoutePlanned(route)
                    }

                    // A failure reports nothing directly. The armed timeout later delivers
                    // onRoutePlanned(null) to the listener.
                    override fun onFail(message: String?) {
                        MapLogger.d("$TAG#startLightNavigation#mDDMapController.showRoutePlan@onFail: $message")
                    }
                })
                // The destination marker is replaced rather than stacked: the old id is removed
                // before the bitmap from endRes is added at end.
                endNode?.apply {
                    mapController?.removeMarker(endMarkerId ?: "")
                    val options = BitmapFactory.decodeResource(context.resources,endRes)
                    endMarkerId = mapController?.addMarker(this,options)
                }
            },{
                MapLogger.d("$TAG#startLightNavigation : start:$start - end:$end")
                listener?.onRouteError()
            })
        }
    }

    fun setFollowingEnabled(enabled:Boolean){
        mapController?.setFollowing(enabled)
    }

    @JvmOverloads
    fun planRoute(start:LatLon,end:LatLon,bounds:Rect?= null){
        if(!mapLoaded){
            return
        }
        mapController?.calculateRoute(start,end,object : RoutePlanCallback{
            override fun onSuccess(route: NavRoute?) {
                if(destroyed){
                    return
                }
                routePoints = route?.points
                autoZoom(bounds)
            }

            override fun onFail(message: String?) {

            }
        })
    }

    /**
     * 开始导航，外置导航未安装时提示后使用内置导航
     */
    fun startNavigation(ctx: Context, onSuccess: (Boolean) -> Unit){
        // Needs both map load and navigation init. Otherwise only an error is logged, and
        // onSuccess is never called.
        if(mapLoaded && navInitialized){
            val location = LocationHelper.getInstance().getLastLocation()
            if(location == null){
                ToastUtil.show(ctx, ctx.getString(R.string.str_err_current_location))
                return
            }
            // The saved setting decides which navigator is used. With no saved config, it falls
            // back to INSIDE.
            val navType = SPUtil.getObject(NavConstants.SettingKeys.NAV_SETTING_CONFIG, NavSettingConfig::class.java)?.navType ?: NavType.INSIDE
            if(navType == NavType.INSIDE){
                externalNavigating = false
                // With no destination stored by startLightNavigation, built-in navigation does not
                // start and onSuccess is not called.
                if(endNode != null){
                    startInsideNavigation(onSuccess)
                }
            }else{
                // NavigationConfig is a shared object whose fields are overwritten here. The end
                // coordinates stay null when endNode is null.
                val config = NavigationConfig
                config.startLat = location.latitude
                config.startLon = location.longitude
                config.startPoiName = location.aoiName
                config.endLat = endNode?.latitude
                config.endLon = endNode?.longitude
                config.endPoiName = ""
                config.mode = Coordinate.GCJ02
                // An external app is used only when the chosen type matches an installed package.
                // onSuccess(false) signals that built-in navigation was not started.
                if(navType == NavType.BAIDU && IntentUtil.hasPackageInstalled(ctx, NavConstants.MapPackages.BAIDU_MAP_PACKAGE)){
                    externalNavigating = true
                    LogUtil.d(TAG,"--->拉起百度导航")
                    SpeechManager.stop()
                    ExternalNavUtil.openBaiduNavigation(ctx, config) {}
                    onSuccess.invoke(false)
                }else if(navType == NavType.GAODE && IntentUtil.hasPackageInstalled(ctx, NavConstants.MapPackages.AMAP_PACKAGE)){
                    externalNavigating = true
                    LogUtil.d(TAG,"--->拉起高德导航")
                    SpeechManager.stop()
                    ExternalNavUtil.openGaodeNavigation(ctx, config) {}
                    onSuccess.invoke(false)
                }else{
                    //外置导航未安装，提示后使用内置导航
                    DialogHelper.showAlert(
                        ctx as Activity,
                        ctx.getString(R.string.str_nav_application_uninstalled),
                        ctx.getString(R.string.str_i_known)
                    ){
                        // Runs from the alert's action. Both a chosen app that is not installed
                        // and any non-INSIDE type other than BAIDU or GAODE end up here.
                        startInsideNavigation(onSuccess)
                    }
                }
            }
            return
        }
        LogUtil.e("$TAG#startNavigation 地图未加载完成")
    }

    /**
     * 开始内置导航
     */
    private fun startInsideNavigation(callback: (Boolean) -> Unit){
        // The destination marker is hidden while navigating, and onNavigationFinished shows it
        // again.
        externalNavigating = false
        mapController?.startNavigation()
        mapController?.setMarkerVisible(endMarkerId ?: "", false)
        callback.invoke(true)
    }

    override fun onNavModeChanged(mode:Int){
        // Other modes keep the previous routeState, but the listener is still called. While
        // routeState is still -1, it reports false.
        if(mode == 1){
            routeState = 1
        }else if(mode == 2){
            routeState = 2
        }
        listener?.onRouteModeChanged(routeState == 1)
    }

    override fun onNavigationFinished() {
        listener?.onNavigationFinished()
        mapController?.setMarkerVisible(endMarkerId ?: "",true)
    }

    override fun onSpeak(message: String?) {
        // Prompts are muted while an external app navigates or after onDestroy.
        if(externalNavigating || destroyed){
            LogUtil.d(TAG,"外置导航或者订单已经完成，不进行语音播报")
            return
        }
        LogUtil.d(TAG,message)
        var priority = SpeechTask.PRIORITY_LOW
        message?.apply {
            // Messages containing the navigation-closed text are spoken with urgent priority; all
            // others use low priority. A null message is spoken as empty text.
            if(message.contains(context.getString(R.string.str_nav_closed))){
                priority = SpeechTask.PRIORITY_URGENT
            }
        }
        SpeechManager.speak(message?:"", Scene.Navigation, priority)
    }

    /**
     * Road-type changes are not forwarded, so NavigationListener.onRoadTypeChanged is never called
     * from this component.
     */
    override fun onRoadTypeChanged(roadType: RoadType) {
    }

    /**
     * Only one listener is kept. A timeout task that is already armed still reports to the
     * listener it captured.
     */
    fun registerListener(listener: NavigationListener){
        this.listener = listener
    }

    /**
     * 如果有指定路径，则适配指定的路径
     */
    @JvmOverloads
    fun autoZoom(edgePadding:Rect?=null) {
        if(destroyed){
            return
        }
        if(!mapLoaded){
            LogUtil.e("$TAG#autoZoom 地图未加载完成")
            return
        }
        // The default padding is 100 pixels on each side.
        val rect = edgePadding?:Rect(100, 100, 100, 100)
        mapController?.setMapPadding(rect)
        // With route points, the view zooms to fit them. Otherwise it centres on the last
        // location, or stays where it is when that is null too.
        ifNotNull(routePoints,{
            mapController?.zoomToSpan(it)
        },{
            LocationHelper.getInstance().getLastLocation()?.let { location ->
                mapController?.moveToLocation(LatLon(location.latitude,location.longitude),true)
            }
        })
    }

    fun showPassengerMarker(passengerLocation:LatLon?){
        passengerLocation?.apply {
            // The earlier passenger marker goes first, so only the current position shows.
            removePassengerMarker()
            val options = BitmapFactory.decodeResource(context.resources,R.drawable.ic_location_passenger_point)
            passengerMarkerId = mapController?.addMarker(this,options)
        }
    }

    /**
     * Receives planning results, timeouts, mode changes and the end of navigation from
     * OrderMapControl.
     */
    interface NavigationListener {
        /**
         * 导航结束
         */
        fun onNavigationFinished()

        /**
         * 路线规划
         */
        fun onRoutePlanned(route: NavRoute?)

        /**
         * 当前道路类型
         */
        fun onRoadTypeChanged(roadType: RoadType)

        /**
         * 路线切换
         */
        fun onRouteModeChanged(isRouteMode: Boolean)

        /**
         * 路线规划失败
         */
        fun onRouteError()
    }

    /**
     * 路线规划超时后回调空的规划结果
     */
    class CheckCalcRouteTask(listener: NavigationListener?) : Runnable {
        /**
         * Set by cancel(); once true, run() reports nothing even if the handler still executes it.
         */
        private var cancelled: Boolean = false
        /**
         * Holds the listener through a SoftReference, so a listener that has been collected is
         * skipped when the timeout fires.
         */
        private val listenerRef: SoftReference<NavigationListener> = SoftReference(listener)

        fun cancel() {
            cancelled = true
        }

        override fun run() {
            if (!cancelled) {
                MapLogger.e("OrderMapControl#CheckCalcRouteTask#execute()")
                listenerRef.get()?.onRoutePlanned(null)
            }
        }
    }
}
