/*
 * Runs the driver's main screen. startMainFlow starts location updates and connects the work view
 * model's LiveData to the activity. It then requests the health rule, driver protocol and tools,
 * and finally sets up push, TCP, foreground and map services on a background thread. Once
 * registered on EventBus, the presenter reacts to pushed events such as main actions, order
 * cancellation, app foreground or background switches and messages. It does so by re-fetching
 * current orders, starting or stopping work through the view model, or speaking prompts. The
 * secureProtocol field in the companion is shared by every instance; while it is set, requests to
 * start work open the protocol page instead. releaseServices tears down the services that
 * initServices starts.
 */
package com.fenrano.api

import android.app.AlertDialog
import android.content.Context

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.LogUtils
import com.torsavio.library.dmap.LxDmapAuth
import com.torsavio.library.dmap.entity.AuthParams
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.config.ConfigHelper
import com.torsavio.module.basecommon.config.Property
import com.torsavio.module.business.model.entity.MessageEntity
import com.torsavio.module.basecommon.event.GetuiClientIdEvent
import com.torsavio.module.basecommon.event.HomePageDataEvent
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.business.model.entity.event.OrderCancelledEvent
import com.torsavio.module.basecommon.event.OrderCancelledProcessingEvent
import com.torsavio.module.basecommon.event.SystemMsgEvent
import com.torsavio.module.business.model.entity.event.TcpBindSuccessEvent
import com.torsavio.module.basecommon.event.UnReadMsgUpdateEvent
import com.torsavio.module.basecommon.request.UpdateDriverClientRequest
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.tcp.PushMessageHandler
import com.torsavio.module.business.tcp.TcpUtil
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.torsavio.module.business.R
import com.torsavio.module.business.model.entity.ResultEntity
import com.torsavio.module.business.service.CheckOrderStatusIntentService
import com.torsavio.module.business.service.ForegroundService
import com.torsavio.module.business.toptip.TopTipsSpeechController
import com.torsavio.module.business.ui.MainActivity
import com.torsavio.module.business.ui.window.MyWindowHelper
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import com.torsavio.module.ttsmodule.Scene
import com.torsavio.module.ttsmodule.SpeechManager
import com.torsavio.module.basecommon.base.BaseApplication
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.basecommon.entity.event.TTSInitErrorEvent
import com.bralevex.library.baselibrary.event.NoticeDriveEvent
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.pushservice.AppPushManager
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.util.app.ActivityLifecycleManager

import com.alibaba.android.arouter.launcher.ARouter

import kotlin.text.Regex

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is kept in a lateinit property that init assigns and setActivity can replace; api
 * builds every request made here.
 */
class MainPresenter(activity: MainActivity, val api: LxApi) {

    companion object {
        private const val TAG = "MainPresenter"

        /**
         * This lives in the companion, so it is shared across presenter instances. Here it is only
         * ever given a non-null value by requestDriverProtocol, and it can be cleared only through
         * setSecureProtocol.
         */
        private var secureProtocol: DriverProtocolResponse? = null

        fun getSecureProtocol(): DriverProtocolResponse? = secureProtocol

        fun setSecureProtocol(response: DriverProtocolResponse?) {
            secureProtocol = response
        }
    }

    private lateinit var activity: MainActivity

    /**
     * This stays null until observeViewModel runs, and until then every startWork or stopWork call
     * made through the null-safe operator does nothing.
     */
    private var viewModel: HandleWorkViewModel? = null

    private var alertDialog: AlertDialog? = null

    /**
     * 当前app是否在后台
     */
    private var inBackground = false

    /**
     * 标记是否已上传历史录音
     */
    private var historyUploaded = false

    init {
        this.activity = activity
    }

    /**
     * The flag is set before the upload, so history recordings are uploaded at most once per
     * presenter instance, even if initServices ran again.
     */
    private fun uploadHistoryRecordings() {
        if (!historyUploaded) {
            LogUtil.d("查询历史未上传录音：${DriverDataManager.getInstance().getCurrentOrderEntity()?.orderNo}")
            historyUploaded = true
            AudioRecorderManager.uploadHistoryRecorder()
        }
    }

    fun getActivity() = activity

    /**
     * observeViewModel must run before the attach call, because it is what assigns this.viewModel;
     * otherwise the null-safe attach would be skipped.
     */
    fun startMainFlow(context :Context, viewModel: HandleWorkViewModel) {
        LocationHelper.getInstance().startLocation()
        observeViewModel(viewModel)
        requestHealthReportRule()
        requestDriverProtocol()

        this.viewModel?.attach(activity)
        queryTools(activity)

        // EventBus registration happens on this thread, so any event posted before the thread
        // reaches register is not delivered to this presenter.
        Thread(Runnable {
            initServices(context)
        }).start()
    }

    /**
     * Only the entry under key 101 is examined. If that entry exists and hasGranted() returns
     * false, it is kept, which later diverts loadOrdersOrProtocol; a missing or granted entry
     * leaves any earlier value in place.
     */
    private fun requestDriverProtocol() {
        LxHttpUtil.exec(api.driverProtocol, activity, {
            if (!it.isNullOrEmpty()) {
                it[101]?.let { data ->
                    if (!data.hasGranted()) {
                        secureProtocol = data
                        return@exec
                    }
                }
            }
        }, {}, {})

    }

    /**
     * A null response leaves the stored health flag unchanged, and a null enable value is stored
     * as false.
     */
    private fun requestHealthReportRule() {
        LxHttpUtil.exec(api.queryHealthReportRule(), activity, {
            if (null == it) return@exec
            DriverDataManager.getInstance().setHealthRuleEnable(it.enable ?: false)
        }, {}, {})
    }

    private fun resetActivity() {
        activity.resetStatus()
    }

    /**
     * The protocol check takes priority: while secureProtocol is non-null, every call navigates to
     * the protocol page, returns early and never starts work.
     */
    fun loadOrdersOrProtocol(activity: MainActivity, loadingStyle: Boolean = false) {
        secureProtocol?.let {
            JumpUtil.gotoPath(
                path = "/app/secure_protocol",
                params = mapOf("EXTRA_SECURE_PROTOCOL" to it)
            )
            return
        }
        viewModel?.startWork(activity, true, true, loadingStyle)
    }

    fun queryTools(activity: MainActivity) {
        LxHttpUtil.exec(api.queryTools(), activity, {
            it?.let {
                activity.showTools(it)
            }
        }, {}, {})
    }

    /**
     * This delegates to stopWork. ACTION_STOP calls it with loadingStyle false, so that path runs
     * without the default loading style.
     */
    fun refreshOrders(activity: MainActivity, loadingStyle: Boolean = true) {
        viewModel?.stopWork(activity, loadingStyle)
    }

    /**
     * ACTION_START_DIRECTLY, NoticeDriveEvent and the exception mode of fetchCurrentOrders all use
     * this to restart work without the protocol check.
     */
    private fun refreshViewModel(activity: MainActivity) {
        viewModel?.startWork(activity, false, true, false)
    }

    /**
     * The current orders and the message list are fetched again, and then every activity except
     * MainActivity is removed from the stack.
     */
    fun resetMainFlow() {
        fetchCurrentOrders(activity)
        fetchMessageList(activity)
        activity.refreshNotice()
        ActivityLifecycleManager.clearStackExcept(listOf(MainActivity::class.java))
    }

    /**
     * This reverses initServices and also clears cached order data, so a later startMainFlow
     * begins without a current order.
     */
    fun releaseServices(context: Context) {
        TcpUtil.instance.unbind(context)

        // 释放语音讲解
        WorkTaskManager.stop()
        SpeechManager.stop()
        SpeechManager.release()

        // 释放当前位置监听
        LocationHelper.getInstance().stopLocation()

        // 释放Top提示
        TopTipsSpeechController.getInstance().release()

        // 释放前台服务
        ForegroundService.stop(context)

        // 清理订单数据
        DriverDataManager.getInstance().clearOrderData()

        // 注销事件总线
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().unregister(PushMessageHandler)

        // 关闭悬浮窗
        MyWindowHelper.hideMinimizeNotice(context)
    }

    /**
     * 获取消息列表
     */
    fun fetchMessageList(activity: MainActivity) {
        LxHttpUtil.exec(
            api.getMessageList(1, 1), activity, { messageResponse ->
            activity.showMessageList(messageResponse)
        }, {}, {}
        )
    }

    fun getAlertDialog(): AlertDialog? = alertDialog

    fun setAlertDialog(dialog: AlertDialog?) {
        alertDialog = dialog
    }

    fun setActivity(activity: MainActivity) {
        this.activity = activity
    }

    /**
     * 初始化各个Service
     */
    private fun initServices(context: Context) {
        // The config is loaded first, before the foreground service, the TCP binding and the work
        // task manager start.
        ConfigHelper.loadConfig()

        ForegroundService.start(context)

        TcpUtil.instance.bind(context)

        WorkTaskManager.start()

        // 注册接收器
        EventBus.getDefault().register(this)
        // PushMessageHandler is a single shared subscriber that another presenter may already have
        // registered, and EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(PushMessageHandler)) EventBus.getDefault().register(PushMessageHandler)

        // A push initialisation failure is only logged, so map auth and the history upload still
        // run afterwards.
        try {
            AppPushManager.initializeGeTuiPush(context)
        } catch (th: Throwable) {
            LogUtils.e(th)
        }
        initDmapAuth(context)

        // 上传历史录音
        uploadHistoryRecordings()
    }

    private fun initDmapAuth(context: Context) {
        // Auth data comes from cached build info plus the current user's uid; any failure,
        // including a missing value, is logged rather than aborting initServices.
        try {
            val value: String? =
                BuildInfoCacheModel.getInstance().getBuildInfo(Property.SDK.DDMAP_AUTHINFO)
            val authParams = AuthParams(value, DriverDataManager.getInstance().getUserEntity().uid)
            LxDmapAuth.getInstance().dmapAuth(context, authParams, false)
        } catch (th: Throwable) {
            LogUtils.e(th)
        }
    }

    /**
     * 获取今日订单汇总
     */
    fun fetchTodaySummary() {
        LxHttpUtil.exec(api.todaySummary, activity, { response ->
            response?.let { activity.showTodaySummary(it) }
        }, {}, {})
    }

    /**
     * This returns early while a dialog is already showing, so repeated order updates never stack
     * dialogs. The dialog cannot be cancelled and has only a confirm button, which opens the order
     * operation page and clears the reference so the next call builds a fresh dialog.
     */
    private fun showRecoverTripDialog(activity: MainActivity, orderEntity: OrderEntity) {
        if (alertDialog != null) {
            if (alertDialog!!.isShowing) return
        }
        val builder = AlertDialog.Builder(activity)
        builder.setMessage("恢复当前正在进行中的行程")
        builder.setPositiveButton(
            activity.getString(R.string.btn_confirm)
        ) { _, _ ->
            ARouter.getInstance().build("/order/operation")
                .withString("ORDER_NO_EXTRA", orderEntity.orderNo).navigation()
            setAlertDialog(null)
        }
        builder.setCancelable(false)
        alertDialog = builder.create()
        alertDialog?.show()
    }

    /**
     * A success with a non-empty orderNo stores the order and offers to recover it in either mode.
     * In exception mode (isOrderException true), an empty orderNo, a null body or a failure calls
     * refreshViewModel. In normal mode, a null body or a failure reapplies the stored work status,
     * and an empty orderNo does nothing. For example, ACTION_QUERY returning an order with an
     * empty number restarts work.
     */
    fun fetchCurrentOrders(activity: MainActivity, isOrderException: Boolean = false) {
        LxHttpUtil.exec(api.currentOrders(), activity, { orderEntity ->
            if (orderEntity != null) {
                if (orderEntity.orderNo.isNotEmpty()) {
                    DriverDataManager.getInstance().setCurrentOrderEntity(orderEntity)
                    showRecoverTripDialog(activity, orderEntity)
                } else if (isOrderException) {
                    refreshViewModel(activity)
                }
            } else if (isOrderException) {
                refreshViewModel(activity)
            } else {
                applyWorkStatus(DriverDataManager.getInstance().getWorkStatus())
            }
        }, {
            if (isOrderException) {
                refreshViewModel(activity)
            } else {
                applyWorkStatus(DriverDataManager.getInstance().getWorkStatus())
            }
        }, {
            if (isOrderException) {
                refreshViewModel(activity)
            } else {
                applyWorkStatus(DriverDataManager.getInstance().getWorkStatus())
            }
        })
    }

    /**
     * 按工作状态更新本地司机状态
     */
    private fun applyWorkStatus(workStatus: UserEntity.WorkStatus, orderEntity: OrderEntity? = null) {
        when (workStatus) {
            UserEntity.WorkStatus.ONLINE -> {
                DriverDataManager.getInstance().setOnline()
            }
            UserEntity.WorkStatus.OFFLINE -> {
                DriverDataManager.getInstance().setOffline()
            }
            UserEntity.WorkStatus.ON_SERVICE -> {
                orderEntity?.let {
                    DriverDataManager.getInstance().setCurrentOrderEntity(it)
                }
            }
            else -> {
            }
        }
    }

    private fun observeViewModel(viewModel: HandleWorkViewModel) {
        this.viewModel = viewModel
        // The observers are bound to the lifecycle of the activity held at this moment, but they
        // call getActivity(), so they act on whichever activity setActivity last stored.
        this.viewModel?.orderData?.observe(activity, Observer<OrderEntity?> { orderEntity ->
            if (orderEntity != null) {
                showRecoverTripDialog(getActivity(), orderEntity)
            }
        })
        this.viewModel?.statusChangedData?.observe(activity, Observer<Boolean?> {
            getActivity().refreshWorkStatus()
        })
        // Any error, including a null result, forces the driver offline locally and refreshes the
        // status view; a null result shows no toast.
        this.viewModel?.errorData?.observe(activity, Observer<ResultEntity?> { result ->
            applyWorkStatus(UserEntity.WorkStatus.OFFLINE)
            getActivity().refreshWorkStatus()
            val code = result?.code
            // 102006~102008 不提示错误信息
            if (code != 102006 && code != 102007 && code != 102008 && result != null) {
                result.msg?.let { showToast(it) }
            }
        })
        this.viewModel?.refreshData?.observe(activity, Observer<Any?> {
            getActivity().refreshWorkStatus()
        })
        this.viewModel?.toastData?.observe(activity, Observer<String?> {
            showToast(it)
        })
    }


    /**
     * With BACKGROUND mode, an event posted from the main thread is delivered on a background
     * thread, so the activity callback may run off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onTTsInitError(errorEvent: TTSInitErrorEvent) {
        activity.onTtsInitError()
    }


    /**
     * 接收当前有无新消息
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun onUnReadMsgUpdate(event: UnReadMsgUpdateEvent) {
        activity.updateUnreadMsg()
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun onMessageReceived(messageEntity: MessageEntity) {
        activity.refreshNotice()
        // The new-message flag is set in the shared message status before the activity shows the
        // new message.
        DriverDataManager.getInstance().getMessageStatus().setNewMessageType(true)
        activity.showNewMessage()
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun onReceiveMainAction(mMainAction: MainAction) {
        // The STOP and START_DIRECTLY actions reset the activity status first, and then stop work
        // or restart it without the protocol check.
        when (mMainAction.action) {
            MainAction.Action.ACTION_START -> {
                loadOrdersOrProtocol(activity)
            }

            MainAction.Action.ACTION_STOP -> {
                resetActivity()
                refreshOrders(activity, false)
            }

            MainAction.Action.ACTION_QUERY -> {
                fetchCurrentOrders(activity, true)
            }

            MainAction.Action.ACTION_START_DIRECTLY -> {
                resetActivity()
                refreshViewModel(activity)
            }

            else -> {
            }
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun onReceiveFront(mFrontBackstage: ActivityLifecycleManager.FrontBackstage) {
        // Coming to the front clears the image memory cache, hides the floating notice and removes
        // the navigation speech barrier. Going to the back speaks a tip only for ON_SERVICE or
        // ONLINE and always shows the floating notice.
        if (mFrontBackstage.isFront) {
            LogUtil.i(TAG, "app从后台切到前台")
            inBackground = false
            ImageCacheManager.clearMemCache()
            MyWindowHelper.hideMinimizeNotice(activity)
            SpeechManager.removeBarrier(Scene.Navigation)
        } else {
            LogUtil.i(TAG, "app从前台切到后台")
            inBackground = true
            // 根据订单状态进行提示
            when (DriverDataManager.getInstance().getWorkStatus()) {
                UserEntity.WorkStatus.ON_SERVICE -> {
                    SpeechManager.speak(BaseApplication.appContext.getString(R.string.str_switch_to_background_on_service_tips),
                        Scene.Application)
                }

                UserEntity.WorkStatus.ONLINE -> {
                    SpeechManager.speak(BaseApplication.appContext.getString(R.string.str_switch_to_background_online_tips),
                        Scene.Application)
                }
                else -> {

                }
            }
            MyWindowHelper.showMinimizeNotice(activity)
        }
    }

    /**
     * 外部触发刷新
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun noticeDrive(event: NoticeDriveEvent) {
        refreshViewModel(activity)
    }

    /**
     * 订单被取消
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun orderCancelled(event: OrderCancelledEvent) {
        // 取消类型为1~4时不作处理
        if (event.orderStatus == 1 || event.orderStatus == 2 || event.orderStatus == 3 || event.orderStatus == 4) {
            return
        }
        // Nothing happens unless a current order exists and its number equals the cancelled one.
        val oriOrder = DriverDataManager.getInstance().getCurrentOrderEntity()
        // 没有订单或与取消不属于一个订单
        oriOrder?.let { order ->
            if (order.orderNo == event.orderNo) {
                // Listeners are notified first, then any recover dialog is dismissed and the local
                // order is cleared, then the reason is spoken.
                EventBus.getDefault().post(
                    OrderCancelledProcessingEvent(
                        event.orderNo,
                        event.msg,
                        event.orderStatus
                    )
                )

                alertDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }

                DriverDataManager.getInstance().cancelCurrentOrder()

                val reason = event.msg
                if (reason != null) {
                    var finalCause = reason
                    // matches() needs the whole string to fit, so "尾号1234已取消" is rewritten by
                    // getSubstitutionSpeechText, while "您的尾号1234" is spoken unchanged because it
                    // does not start with 尾号.
                    if (Regex("尾号\\d{4}.*").matches(reason)) {
                        finalCause = getSubstitutionSpeechText(reason)
                    }
                    SpeechManager.speak(finalCause,
                        Scene.Push,
                        5)
                }

                // Exception mode is used, so if the server reports no order, work is restarted
                // through refreshViewModel.
                fetchCurrentOrders(activity, true)
            }
        }
    }

    /**
     * 系统消息
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun systemMsgReceiver(event: SystemMsgEvent) {
        fetchMessageList(activity)
        activity.refreshNotice()
    }

    /**
     * 首页汇总数据刷新
     *
     * @param event 事件通知
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun homePageDataReceiver(event: HomePageDataEvent) {
        fetchTodaySummary()
    }

    /**
     * 接收设备注册返回的clientId
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun getuiClientId(event: GetuiClientIdEvent) {
        // A null clientId is ignored, and the outcome of the update request is not handled.
        val clientId = event.clientId ?: return
        LxHttpUtil.exec(
            api.updateDriverClientId(UpdateDriverClientRequest(clientId)), activity, {}, {}, {})
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun tcpBindSuccess(event: TcpBindSuccessEvent) {
        // Each successful TCP bind queues a check of order status.
        CheckOrderStatusIntentService.enqueueWork()
    }
}
