/*
 * Activity screen that drives one order, identified by the orderNo that ARouter injects. initData
 * registers the lifecycle components and creates the presenter. On a fresh start it adds the map
 * and bill fragments, both hidden, loads the order and arms a one-shot 30-second status check.
 * Public methods such as switchFragment, updateBottomBar, updatePrice and showOrderError store the
 * latest OrderDetail and update the fragments, the slide button and the dialogs. Price polling is
 * a self-repeating MSG_POLL on a weak-reference Handler; an inactive bottom bar, token expiry and
 * onDestroy all stop it by clearing the handler's messages.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SpanUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import com.fenrano.api.DialogHelper
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import com.fenrano.api.DriverDataManager
import com.bralevex.library.http.util.MoneyUtils
import io.reactivex.schedulers.Schedulers
import com.bralevex.library.http.statusbar.StatusBarHelper
import com.bralevex.library.http.util.ToastUtil
import com.torsavio.library.map.entity.LatLon
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.ExitNavigationEvent
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.business.model.entity.event.OrderCancelledEvent
import com.torsavio.module.basecommon.entity.event.TokenExpiredEvent
import com.torsavio.module.rpc.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.ttsmodule.Scene
import com.torsavio.module.ttsmodule.SpeechManager
import com.torsavio.module.ttsmodule.SpeechTask
import com.dorrenor.ordermodule.contract.OrderDetailConsumer
import com.dorrenor.ordermodule.contract.OrderOperationView
import com.dorrenor.ordermodule.fragments.BaseMapFragment
import com.dorrenor.ordermodule.fragments.OrderBDMapFragment
import com.dorrenor.ordermodule.fragments.OrderSendBillFragment
import com.dorrenor.ordermodule.lifecycle.DefaultLifeCycleComponent
import com.dorrenor.ordermodule.lifecycle.EventBusComponent
import com.dorrenor.ordermodule.lifecycle.LifeCycleComponentContainer
import com.dorrenor.ordermodule.lifecycle.LocationComponent
import com.dorrenor.ordermodule.lifecycle.PermissionComponent
import com.dorrenor.ordermodule.lifecycle.RecordComponent
import com.dorrenor.ordermodule.presenter.operate.BottomBarState
import com.dorrenor.ordermodule.presenter.operate.OrderOperationPresenter
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.torsavio.module.basecommon.views.SlideRightView
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.torsavio.module.uicomponent.custom.CustomToolbar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.recoder.RecordPermissionManager
import com.bralevex.library.util.app.ActivityLifecycleManager
import io.reactivex.Observable
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/order/operation")
class OrderOperationActivity : BaseKoinActivity(), OrderOperationView {

    @JvmField
    @Autowired(name = "ORDER_NO_EXTRA")
    var orderNo: String? = null

    /**
     * Created in initData, so it stays null until then and every use goes through a safe call.
     */
    private var handler: WeakActivityHandler? = null
    /**
     * Latest order detail, replaced only in switchFragment; polling, the slide action, bill
     * submission and the bottom bar all read it.
     */
    private var orderDetail: OrderDetail? = null
    private var presenter: OrderOperationPresenter? = null
    /**
     * Holds the single timer armed by schedulePoll, so that cancelPoll can dispose it.
     */
    private var pollDisposable: Disposable? = null
    private lateinit var mComponentContainer: LifeCycleComponentContainer<DefaultLifeCycleComponent>
    private val TAG = "OrderOperationActivity"
    /**
     * Tag of the fragment last requested through switchFragment; it survives recreation under the
     * bundle key "TAG".
     */
    var currentFragmentTag: String = OrderBDMapFragment.TAG

    /**
     * Handler() binds to the looper of the creating thread, the main thread in initData. The
     * activity is held through a WeakReference, and messages are handled only while it is still
     * reachable and canContinue() returns true.
     */
    class WeakActivityHandler(ac: OrderOperationActivity?) : Handler() {
        companion object {
            const val MSG_POLL = 100
        }

        private val activityRef = WeakReference(ac)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val ac = activityRef.get()
            if (ac != null && ac.canContinue()) {
                when (msg.what) {
                    MSG_POLL -> {
                        // Dropping any queued MSG_POLL before re-posting keeps one pending poll,
                        // even when onResume and updateBottomBar both send MSG_POLL.
                        removeMessages(MSG_POLL)
                        ac.presenter?.loadPrice(ac.orderDetail?.orderNo, ac)
                        // Re-posting itself makes one MSG_POLL a price refresh every 30,000 ms;
                        // the chain ends when messages are removed or the activity check above
                        // fails.
                        sendEmptyMessageDelayed(MSG_POLL, 30_000)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no check has been armed.
     */
    private fun cancelPoll() {
        pollDisposable?.dispose()
    }

    /**
     * Arms a single, non-repeating 30-second check, and only when orderNo matches the current
     * order held by DriverDataManager. AutoDispose ties the subscription to ON_DESTROY, so it is
     * disposed with the activity.
     */
    private fun schedulePoll() {
        if (matchesCurrentOrder(orderNo.orEmpty()) == false) {
            cancelPoll()
        } else {
            pollDisposable = Observable.timer(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer {
                    // The double negation reduces to "matches the current order and orderNo is not
                    // empty", evaluated again when the timer fires. For example, if the current
                    // order has become "B" while orderNo is "A", no status load happens.
                    if (!matchesCurrentOrder(orderNo.orEmpty()).not() && !TextUtils.isEmpty(orderNo)) {
                        LogUtil.e("定时检查订单状态")
                        presenter?.loadOrderStatus(this, orderNo)
                    }
                })
        }
    }


    /**
     * Both fragments share one container and start hidden; switchFragment later decides which one
     * shows. commitAllowingStateLoss lets the commit run even after state has been saved.
     */
    private fun initFragments() {
        LogUtil.i(TAG, "initFragment")
        val mapFragment: BaseMapFragment = BaseMapFragment.create(OrderBDMapFragment.TAG)
        val billFragment: OrderSendBillFragment = OrderSendBillFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_holder, mapFragment, OrderBDMapFragment.TAG)
            .add(R.id.fragment_holder, billFragment, OrderSendBillFragment.TAG)
            .hide(billFragment)
            .hide(mapFragment)
            .commitAllowingStateLoss()
    }

    /**
     * An empty order number closes the screen. A missing last location only shows a toast, and the
     * screen stays open.
     */
    override fun dealIntent(intent: Intent) {
        when {
            TextUtils.isEmpty(orderNo) -> {
                ToastUtil.show(this, getString(R.string.str_order_id_empty_error))
                finish()
            }
            LocationHelper.getInstance().getLastLocation() == null -> {
                ToastUtil.show(this, getString(R.string.str_locating))
            }
        }
    }

    /**
     * The key must match the "RecordComponent" map key used in initData.
     */
    fun toggleRecord() {
        mComponentContainer.toggle("RecordComponent")
    }


    /**
     * Leaving navigation reloads the order as a non-first request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    fun exitNavigation(event: ExitNavigationEvent?) {
        this.loadOrder(false)
    }

    /**
     * Re-applies the cached detail through the presenter; with nothing cached, it offers the
     * retry/exit dialog instead.
     */
    fun reloadOrder() {
        val detail = orderDetail
        if (detail != null) {
            presenter?.applyOrderDetail(this, detail)
        } else {
            showReloadDialog(orderNo)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.order_operation_activity
    }

    /**
     * Works on a copy, so the conversions below reassign the copy's fare fields and leave the
     * fragment's request untouched. Each of the four fares goes from yuan to fen, for example
     * "12.5" to "1250". Nothing is submitted when the fragment or its request is missing.
     */
    fun submitBill() {
        val billFragment: OrderSendBillFragment? =
            supportFragmentManager.findFragmentByTag(OrderSendBillFragment.TAG) as OrderSendBillFragment?
        val billRequest = billFragment?.getBillRequest()
        val billRequestClone = if (billFragment != null && billRequest != null) {
            billRequest.copy()
        } else {
            null
        }
        billRequestClone?.let {
            it.highSpeedFare = yuanToFen(it.highSpeedFare)
            it.roadFare = yuanToFen(it.roadFare)
            it.parkingFare = yuanToFen(it.parkingFare)
            it.otherFare = yuanToFen(it.otherFare)
            presenter?.submitBill(this, it, orderDetail, orderDetail?.passengerName)
        }
    }

    fun refreshBDMap() {
        val fragment = supportFragmentManager.findFragmentByTag(OrderBDMapFragment.TAG)
        if (fragment != null) {
            (fragment as OrderBDMapFragment).refreshMap()
        }
    }

    /**
     * Every activity except these two, matched by name string, is cleared from the stack.
     */
    override fun initData(savedInstanceState: Bundle?) {
        ActivityLifecycleManager.clearStackExceptStr(
            listOf(
                "OrderOperationActivity",
                "MainActivity"
            )
        )


        // Keys are the names toggleRecord and the container use to find a component;
        // RecordComponent gets the orderNo injected at this point.
        val lifeCycleComponents = mapOf<String, DefaultLifeCycleComponent>(
            "EventBusComponent" to EventBusComponent(this),
            "LocationComponent" to LocationComponent(this),
            "PermissionComponent" to PermissionComponent(this),
            "RecordComponent" to RecordComponent(this, orderNo)
        )
        mComponentContainer = LifeCycleComponentContainer<DefaultLifeCycleComponent>()
        mComponentContainer.addComponents(lifeCycleComponents)
        // As a lifecycle observer, the container receives this activity's lifecycle events.
        lifecycle.addObserver(mComponentContainer)


        handler = WeakActivityHandler(this)
        presenter = OrderOperationPresenter(getRepository())
        // A non-null saved state means the activity was recreated. That branch routes to the
        // splash path and sets up no fragments, order load or polling.
        if (savedInstanceState == null) {
            initFragments()
            loadOrder(true)
            LogUtil.i(TAG, "init Navigation")
            schedulePoll()
            SpeechManager.removeBarrier(Scene.Navigation)
        } else {
            JumpUtil.gotoPath("/app/splash")
        }
    }

    override fun initView() {
        StatusBarHelper.setDrawable(this, R.drawable.shape_bg_titlebar, ContextCompat.getColor(this, R.color.white))
    }

    override fun registerListener() {
        // The slide release forwards the current orderDetail, which may still be null, to the
        // presenter.
        findViewById<SlideRightView>(R.id.btn_slide_view).setOnReleasedListener(object : SlideRightView.ReleaseListener {
            override fun onReleased() {
                presenter?.onSlideAction(this@OrderOperationActivity, orderDetail)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from REQUEST_CODE_CONFIRM retries the location report. Every other
        // result or request code reloads the order.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CONFIRM) {
            presenter?.retryLocationReport(this, orderDetail)
        } else {
            loadOrder(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These flags keep the screen on and let it show and turn on over the lock screen.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        // Registration happens before super.onCreate runs.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }


    override fun onDestroy() {
        // Clearing every pending message first stops the poll chain before the rest of teardown.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        presenter?.release();
        RecordPermissionManager.setShowing(false)
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    fun onOrderCancelledReceived(event: OrderCancelledEvent) {
        // Ignored unless the cancellation is for the order shown. When it matches, recording for
        // that order stops and a non-cancelable dialog that routes home is shown.
        if (event.orderNo == orderDetail?.orderNo) {
            AudioRecorderManager.onStopRecordAudio(event.orderNo)
            showOrderError(event.msg.orEmpty(), true)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Falls back to an empty string when no tag was saved.
        currentFragmentTag = savedInstanceState?.getString("TAG") ?: ""
    }

    override fun onResume() {
        super.onResume()
        orderDetail?.orderStatus?.let { status ->
            if (status == 3) {
                // Resuming with status 3 restarts the poll chain; the handler collapses duplicate
                // MSG_POLL messages.
                handler?.sendEmptyMessage(WeakActivityHandler.MSG_POLL)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("TAG", currentFragmentTag)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val fragment = supportFragmentManager.findFragmentByTag(OrderBDMapFragment.TAG)
        if (fragment != null) {
            (fragment as OrderBDMapFragment).onWindowFocusChanged(hasFocus)
        }
    }


    fun switchFragment(tag: String, order: OrderDetail?) {
        // An empty tag changes nothing, not even the cached detail.
        if (TextUtils.isEmpty(tag)) {
            return
        }
        currentFragmentTag = tag
        // A non-null order replaces the cached detail and is pushed to the target fragment through
        // OrderDetailConsumer.
        order?.let {
            orderDetail = it
            (supportFragmentManager.findFragmentByTag(tag) as OrderDetailConsumer?)?.accept(it)
        }
        val fragmentManager = supportFragmentManager
        val mapFragment = fragmentManager.findFragmentByTag(OrderBDMapFragment.TAG)
        val billFragment = fragmentManager.findFragmentByTag(OrderSendBillFragment.TAG)
        val ft = fragmentManager.beginTransaction()
        when (tag) {
            OrderBDMapFragment.TAG -> {
                mapFragment?.let { ft.show(it) }
                billFragment?.let { ft.hide(it) }
            }
            OrderSendBillFragment.TAG -> {
                billFragment?.let { ft.show(it) }
                // The map fragment is removed, not hidden, so a later switch to the map tag finds
                // no map fragment to show. Any unknown tag commits an empty transaction.
                mapFragment?.let { ft.remove(it) }
            }
        }
        ft.commitAllowingStateLoss()
    }



    fun showOrderError(msg: String, refreshOrderDetail: Boolean) {
        // Once the activity is destroyed, no dialog is attempted.
        if (isDestroyed) return
        var error = msg
        if (TextUtils.isEmpty(error)) {
            error = getString(R.string.str_order_data_error)
        }
        var mainActivity: Activity? = ActivityLifecycleManager.getForegroundActivity()
        if (mainActivity == null) {
            mainActivity = ActivityLifecycleManager.getActivityStack().peek()
        }
        mainActivity?.let {
            SkioAlertDialog.Builder(it)
                .setMessage(error)
                .setPositiveText(getString(R.string.btn_confirm))
                .setCancelable(false)
                .hideNegativeButton()
                .setOnClickListener(BillDialogClickListener(refreshOrderDetail, it))
                .build()
                .show()
        } ?: run {
            JumpUtil.gotoPath("/app/home")
        }
    }

    /**
     * The string is split at its first dot: "¥" at 14, the integer part plus the dot at 20, the
     * decimals at 14. For example, "23.50" becomes "¥", "23.", "50". With no dot, indexOf gives
     * -1, the middle part is empty and the whole string is set at 14.
     */
    private fun buildPriceText(priceStr: String): SpannableStringBuilder {
        val dotIndex = priceStr.indexOf(".")
        return SpanUtils()
            .append("¥")
            .setFontSize(14, true)
            .append(priceStr.substring(0, dotIndex + 1))
            .setFontSize(20, true)
            .append(priceStr.substring(dotIndex + 1, priceStr.length))
            .setFontSize(14, true)
            .create()
    }

    /**
     * Null or empty input gives "0". Otherwise the value is multiplied by 100 and toInt drops the
     * fraction: "12.345" becomes 1234.5, which becomes "1234". Non-numeric text makes BigDecimal
     * throw NumberFormatException.
     */
    private fun yuanToFen(yuan: String?): String {
        return if (yuan == null || yuan.isEmpty()) {
            "0"
        } else {
            BigDecimal(yuan).multiply(BigDecimal("100")).toInt().toString()
        }
    }

    override fun getToolbar(): CustomToolbar? {
        return null
    }


    override fun showLoading() {
        super<OrderOperationView>.showLoading()
    }

    override fun showMessage(msg: String?, reset: Boolean) {
        // An empty message falls back to the generic server-error string. With reset set, the
        // cached order is re-applied as well.
        val message = if (TextUtils.isEmpty(msg)) {
            getString(R.string.str_server_error)
        } else {
            msg ?: ""
        }
        ToastUtil.show(this, message)
        if (reset) {
            reloadOrder()
        }
    }

    override fun showReloadDialog(orderId: String?, msg: String?) {
        val message = if (TextUtils.isEmpty(msg)) {
            getString(R.string.str_load_order_failure)
        } else {
            msg ?: ""
        }
        // Retry reloads the order. Exit posts ACTION_QUERY, clears the order data held by
        // DriverDataManager and closes the screen.
        DialogHelper.showConfirm(
            this,
            message,
            getString(R.string.btn_retry),
            getString(R.string.btn_exit),
            {
                loadOrder(false)
            },
            {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_QUERY))
                DriverDataManager.getInstance().clearOrderData()
                finish()
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tokenExpired(event: TokenExpiredEvent) {
        // Token expiry stops both the one-shot status timer and the handler's price-poll chain.
        cancelPoll()
        handler?.removeCallbacksAndMessages(null)
    }

    private fun loadOrder(isFirstRequest: Boolean) {
        // This guard is what makes the !! on orderNo below non-null.
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtil.show(this, getString(R.string.str_err_order_no_empty))
            return
        }
        presenter?.loadOrderDetail(orderNo!!, this, isFirstRequest)
    }

    /**
     * True only when DriverDataManager holds a current order whose number is non-empty and equal
     * to orderId. A null entity gives false.
     */
    private fun matchesCurrentOrder(orderId: String?): Boolean {
        val entity: OrderEntity? = DriverDataManager.getInstance().getCurrentOrderEntity()
        val currentOrderNo = entity?.orderNo
        return (!TextUtils.isEmpty(currentOrderNo)
                && TextUtils.equals(currentOrderNo, orderId))
    }

    fun updatePrice(price: String?) {
        LogUtil.i(TAG, "updatePrice:", price)
        // An empty price is ignored. Otherwise the text is formatted by MoneyUtils, then split by
        // buildPriceText; non-numeric text makes BigDecimal throw.
        if (!TextUtils.isEmpty(price)) {
            val slideRightView = findViewById<SlideRightView>(R.id.btn_slide_view)
            slideRightView?.setMessage(buildPriceText(MoneyUtils.format(BigDecimal(price))).toString())
        }
    }

    fun updateRoute(routes: List<LatLon>?) {
        // Routes upload only once an order detail is cached.
        orderDetail?.let {
            presenter?.uploadNavRoute(this, it.orderNo, routes)
        }
    }


    fun updateBottomBar(bottomBar: BottomBarState) {
        findViewById<SlideRightView>(R.id.btn_slide_view)?.setOption(bottomBar.content)
        // The one-time-price marker is hidden first and shown again only when the bar is active
        // and the order is one-time priced.
        findViewById<ImageView>(R.id.iv_one_time_price_marker)?.visibility = View.GONE
        if (bottomBar.isActive) {
            orderDetail?.let {
                if (it.isOneTimePrice) {
                    findViewById<ImageView>(R.id.iv_one_time_price_marker)?.visibility = View.VISIBLE
                }
            }
            // An active bar starts the poll chain. An inactive one resets the slide button and
            // clears all handler messages, which stops polling.
            handler?.sendEmptyMessage(WeakActivityHandler.MSG_POLL)
        } else {
            findViewById<SlideRightView>(R.id.btn_slide_view)?.reset()
            handler?.removeCallbacksAndMessages(null)
        }
    }

    fun onOrderStatusChanged(status: Int?) {
        // A reload is skipped only when both statuses are known and equal. For example, cached 2
        // and new 2 does nothing, while new 3 or a null status reloads.
        if (status != null && orderDetail != null) {
            if (orderDetail!!.orderStatus == status) return
        }
        loadOrder(false)
    }

    /**
     * Status values 1 to 3 select the spoken text in speakOrderStatus; REQUEST_CODE_CONFIRM is
     * matched in onActivityResult.
     */
    companion object {
        const val REQUEST_CODE_CONFIRM = 101
        const val STATUS_ARRIVE_START = 1
        const val STATUS_PASSENGER_ON = 2
        const val STATUS_ARRIVE_END = 3

        /**
         * The text is chosen by status, then by a price flag and covid mode. Passenger-on checks
         * isOneTimePrice, while arrive-end checks isPriceNoAppend. Any other status yields an
         * empty string, which is still handed to speak with urgent priority.
         */
        fun speakOrderStatus(activity: OrderOperationActivity, orderDetail: OrderDetail, status: Int) {
            val covidMode = DriverDataManager.getInstance().isCovidMode
            val content = when (status) {
                STATUS_PASSENGER_ON -> {
                    if (orderDetail.isOneTimePrice) {
                        if (covidMode) {
                            activity.getString(R.string.passenger_on_one_time_price_type_against_covid_19)
                        } else {
                            activity.getString(R.string.passenger_on_one_time_price_type)
                        }
                    } else {
                        if (covidMode) {
                            activity.getString(R.string.passenger_on_against_covid_19)
                        } else {
                            activity.getString(R.string.passenger_on)
                        }
                    }
                }
                STATUS_ARRIVE_END -> {
                    if (orderDetail.isPriceNoAppend) {
                        if (covidMode) {
                            activity.getString(R.string.arrive_end_one_time_price_type_against_covid_19)
                        } else {
                            activity.getString(R.string.arrive_end_one_time_price_type)
                        }
                    } else {
                        if (covidMode) {
                            activity.getString(R.string.arrive_end_against_covid_19)
                        } else {
                            activity.getString(R.string.arrive_end)
                        }
                    }
                }
                STATUS_ARRIVE_START -> {
                    if (covidMode) {
                        activity.getString(R.string.arrive_start_against_covid_19)
                    } else {
                        activity.getString(R.string.arrive_start)
                    }
                }
                else -> ""
            }
            SpeechManager.speak(content, Scene.Application, SpeechTask.PRIORITY_URGENT)
        }
    }
}
