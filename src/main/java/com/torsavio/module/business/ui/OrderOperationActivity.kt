/*
 * Runs the on-trip screen for one order, whose id arrives through the Launcher intent extra. The
 * map, bill and navigation fragments share one container, and switchFragment decides which one
 * shows. On a fresh start, initData registers the lifecycle components, creates the presenter,
 * adds the map and bill fragments hidden, loads the order and starts a 30-second poll by order id.
 * Public methods such as switchFragment, updateBottomBar, updatePrice and showReloadDialog redraw
 * the screen from order results. A second, Handler-driven loop queries status by order number, and
 * EventBus events handle cancellation, navigation start and exit, and token expiry.
 */
package com.torsavio.module.business.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.torsavio.RecordingService
import com.torsavio.module.basecommon.entity.event.TokenExpiredEvent
import com.torsavio.module.basecommon.views.SlideRightView
import com.torsavio.module.business.R
import com.torsavio.module.business.lifecycle.LifeCycleComponentContainer
import com.torsavio.module.business.model.entity.event.OrderCancelledEvent
import com.torsavio.module.business.mvp.contract.OrderOperationView
import com.torsavio.module.business.ui.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.ExitNavigationEvent
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.event.StartNavigationEvent
import com.torsavio.module.rpc.request.SendBillRequest
import com.torsavio.module.rpc.response.order.OrderDetail
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.bralevex.library.http.util.MoneyUtils
import com.dorrenor.ordermodule.lifecycle.EventBusComponent
import com.dorrenor.ordermodule.lifecycle.DefaultLifeCycleComponent
import com.dorrenor.ordermodule.lifecycle.LocationComponent
import com.bralevex.library.http.component.NavigationComponent
import com.dorrenor.ordermodule.lifecycle.PermissionComponent
import com.dorrenor.ordermodule.lifecycle.RecordComponent
import com.dorrenor.ordermodule.fragments.BaseMapFragment
import com.dorrenor.ordermodule.contract.OrderDetailConsumer
import com.dorrenor.ordermodule.fragments.OrderSendBillFragment
import com.fenrano.api.DriverDataManager
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.bralevex.library.http.navigation.NavigationFragment
import com.bralevex.library.http.presenter.BottomBar
import com.bralevex.library.http.presenter.OrderOperationPresenter
import com.bralevex.library.http.statusbar.StatusBarHelper
import com.bralevex.library.http.util.Tip
import com.bralevex.library.http.util.ToastUtil
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.torsavio.module.business.toptip.TopTipActivityLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.order_operation_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.slf4j.LoggerFactory

/**
 * 订单操作界面
 */
class OrderOperationActivity : BaseKoinActivity(), OrderOperationView{


    /**
     * Read from the "order_id" extra in handleIntent. loadOrder, pollOrder and RecordComponent all
     * use it, and an empty value makes loadOrder stop with a toast.
     */
    private var orderId: String ?= null

    /**
     * Cached order, set only by switchFragment when it gets a non-null detail. Its orderStatus
     * drives refreshStatus and onResume, and its orderNo is what cancellation events and the
     * Handler status query are matched against.
     */
    private var orderDetail : OrderDetail?= null

    private var presenter: OrderOperationPresenter?= null

    /**
     * Assigned in initData, so startRecordComponent must not run before initData.
     */
    private lateinit var mComponentContainer : LifeCycleComponentContainer<DefaultLifeCycleComponent>

    /**
     * Created in initData and drives the message-100 status loop.
     */
    private var handler: ActivityHandler ?= null

    /**
     * Subscription of the 30-second interval poll. tokenExpired disposes it early; otherwise
     * AutoDispose ends it at ON_DESTROY.
     */
    private var disposable: Disposable?= null

    private val logger = LoggerFactory.getLogger("OrderOperationActivity")

    /**
     * Tag last chosen by switchFragment, carried across instance-state save and restore under the
     * key "TAG".
     */
    private var currentTag : String = "OrderBDMapFragment"


    companion object Launcher {
        /**
         * Starts nothing and only toasts when the id is empty or no last location is known yet. A
         * null activity skips the toast and the startActivity call.
         */
        public fun launch(orderId: String?, activity: Activity?) {
            if (TextUtils.isEmpty(orderId)) {
                activity?.let { ToastUtil.show(it, it.getString(R.string.str_order_id_empty_error)) }
                return
            }
            if (LocationHelper.getInstance().getLastLocation() == null) {
                activity?.let { ToastUtil.show(it, it.getString(R.string.str_locating)) }
                return
            }
            val intent = Intent(activity, OrderOperationActivity::class.java)
            // NEW_TASK allows starting from a non-activity context, and EXCLUDE_FROM_RECENTS keeps
            // this screen out of the recent-apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.putExtra("order_id", orderId)
            activity?.startActivity(intent)
        }

    }

    /**
     * Holds the activity weakly, so pending delayed messages do not keep a destroyed screen alive.
     * Message 100 reschedules itself and stops when the activity is gone, canContinue is false, or
     * all messages are removed.
     */
    class ActivityHandler(activity: OrderOperationActivity) : Handler() {
        var activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity != null && activity.canContinue()) {
                when (msg.what) {
                    100 -> {
                        // Drops any queued 100 first, so repeated sendEmptyMessage(100) calls from
                        // onResume and updateBottomBar never stack into several parallel loops.
                        removeMessages(100)
                        activity.presenter?.queryOrderStatus(activity.orderDetail?.orderNo, activity)
                        sendEmptyMessageDelayed(100, 30 * 1000L)
                    }
                }
            }
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.order_operation_activity
    }

    override fun handleIntent(intent: Intent) {
        orderId = intent.getStringExtra("order_id")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Finishes every tracked activity except this screen and the main screen.
        ActivityLifecycleManager.clearStackExcept(listOf(OrderOperationActivity::class.java, MainActivity::class.java))

        // The keys are the names that startComponent looks up. orderId is read here, so
        // handleIntent must already have set it.
        val components = mapOf<String, DefaultLifeCycleComponent>(
            ("EventBusComponent" to EventBusComponent(this)),
            ("NavigationComponent" to NavigationComponent()),
            ("LocationComponent" to LocationComponent(this)),
            ("PermissionComponent" to PermissionComponent(this)),
            ("RecordComponent" to RecordComponent(this, orderId)),
        )
        mComponentContainer = LifeCycleComponentContainer()
        mComponentContainer.addComponents(components)
        // Each registered component now receives this activity's lifecycle events through the
        // container.
        lifecycle.addObserver(mComponentContainer)
        handler = ActivityHandler(this)
        presenter = OrderOperationPresenter(lxApi)
        // Fragments, first load and polling are set up only on a fresh start. A restored instance
        // hands over to the splash screen instead of rebuilding its state.
        if (savedInstanceState == null) {
            initFragment()
            loadOrder(true)
            logger.info("init Navigation")
            startTimer()
        } else {
            // Restored from saved state: start over from the splash screen, leaving this empty one
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
    }

    override fun initView() {
        StatusBarHelper.setDrawable(
            this,
            R.drawable.shape_bg_titlebar,
            ContextCompat.getColor(this, R.color.white)
        )
    }

    override fun initListeners() {
        btn_slide_view.setOnReleasedListener(object : SlideRightView.ReleaseListener {
            override fun onReleased() {
                presenter?.handleSlideAction(this@OrderOperationActivity, orderDetail)
            }
        })
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)

        // A missing key leaves an empty tag, which switchFragment would ignore.
        currentTag = savedInstanceState?.getString("TAG") ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("TAG", currentTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the screen on and lets the window turn the screen on and show above the lock
        // screen. These flags are set before super.onCreate, so the window has them when it is
        // first created.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        super.onCreate(savedInstanceState)
    }

    fun startTimer() {
        // The first tick comes 30 s after subscribing and then one every 30 s, on the main thread.
        // This poll uses orderId and runs apart from the Handler loop, which queries by orderNo.
        disposable =
            Observable.interval(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    presenter?.pollOrder(this, orderId)
                }
    }

    /** The passenger's phone checked (VerifyPassengerPhoneActivity), the trip starts. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result of the passenger verification request starts the trip;
        // cancelled or unrelated results are ignored.
        if (requestCode == OrderOperationPresenter.REQUEST_VERIFY_PASSENGER && resultCode == Activity.RESULT_OK) {
            presenter?.startTrip(this, orderDetail)
        }
    }

    override fun onResume() {
        super.onResume()
        val status = orderDetail?.orderStatus
        // A cached status of 3 restarts the Handler status loop whenever the screen returns to the
        // foreground.
        if (status != null && 3 == status) {
            handler?.sendEmptyMessage(100)
        }
    }


    override fun onDestroy() {

        // Removing every Handler message ends the message-100 loop before the activity is torn
        // down.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        presenter?.detachView()
    }

    /**
     * 屏蔽返回键
     */
    override fun onBackPressed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tokenExpired(event: TokenExpiredEvent) {
        // Token expiry stops both polls, the interval and the Handler loop, but leaves the screen
        // open.
        if (disposable != null && !disposable?.isDisposed!!) {
            disposable?.dispose()
        }
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * A null status always reloads. A status equal to the cached one does nothing, and any other
     * status or a missing cache reloads. For example, with cached status 3, refreshStatus(3)
     * returns at once and refreshStatus(4) calls loadOrder().
     */
    fun refreshStatus(status: Int?) {
        if (status == null) {
            loadOrder()
            return
        }
        if (orderDetail != null) {
            if (orderDetail?.orderStatus == status) {
                return
            }
        }

        loadOrder()
    }

    /**
     * refresh defaults to false; only the first load in initData passes true.
     */
    fun loadOrder(refresh: Boolean = false) {
        if (TextUtils.isEmpty(orderId)) {
            val string = getString(R.string.str_err_order_no_empty)
            ToastUtil.show(this, string)
            return
        }
        presenter?.loadOrder(orderId, this, refresh)
    }


    fun initFragment() {
        logger.info("initFragment")
        // Both fragments start hidden, so nothing shows until switchFragment picks one. The map
        // fragment is added first.
        val orderBDMapFragment = BaseMapFragment.create("OrderBDMapFragment")
        val orderSendBillFragment = OrderSendBillFragment.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction?.add(R.id.fragment_holder, orderBDMapFragment, "OrderBDMapFragment")
        transaction?.add(R.id.fragment_holder, orderSendBillFragment, "OrderSendBillFragment")
        transaction?.hide(orderSendBillFragment)
        transaction?.hide(orderBDMapFragment)
        transaction?.commit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onOrderCancelledReceived(event: OrderCancelledEvent) {
        // Acts only for the order on screen: it marks recording off, stops audio recording for
        // that order number, then shows a dialog that closes the screen.
        if (event.orderNo == orderDetail?.orderNo) {
            RecordingService.setRecording(false)
            AudioRecorderManager.onStopRecordAudio(event.orderNo)
            showOrderDialog(event.msg ?: "", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun startNavigation(startNavigationEvent: StartNavigationEvent?) {
        // A null detail keeps the cached order, and no fragment is handed a new one.
        switchFragment("NavigationFragment", null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun exitNavigation(exitNavigationEvent: ExitNavigationEvent?) {
        loadOrder()
    }

    public fun showOrderDialog(msg: String, doFinish: Boolean) {
        // An empty message falls back to the generic order-data error text.
        val msg = if (TextUtils.isEmpty(msg)) {
            getString(R.string.str_order_data_error)
        } else {
            msg
        }
        // The dialog attaches to the top tracked activity when there is one, so it shows above any
        // screen opened on top of this one.
        Tip.showConfirmDialog(
            TopTipActivityLifecycle.getTopActivity() ?: this,
            msg,
            getString(R.string.btn_confirm)
        ) {
            // On confirm with doFinish, the top activity is finished, and this screen is also
            // finished when it was not that top activity. Both layers close.
            if (doFinish) {
                TopTipActivityLifecycle.getTopActivity()?.finish()
                if (TopTipActivityLifecycle.getTopActivity() !== this) {
                    finish()
                }
            }
        }
    }

    public fun fetchOrder() {
        val detail = orderDetail
        // With a cached order the presenter refreshes it; without one the retry/exit dialog
        // appears with its default text.
        if (detail != null) {
            presenter?.refreshOrderDetail(this, detail)
        } else {
            showReloadDialog(orderId, "")
        }
    }

    override fun showReloadDialog(orderId: String?, msg: String?) {
        val msg = if (TextUtils.isEmpty(msg)) {
            getString(R.string.str_load_order_failure)
        } else {
            msg ?: ""
        }
        // Retry reloads the order. Exit tells the main screen to query again, clears the current
        // order, and closes this screen.
        Tip.showChoiceDialog(this, msg, getString(R.string.btn_retry), getString(R.string.btn_exit), {
            loadOrder()
        }) {
            EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_QUERY))
            DriverDataManager.getInstance().clearOrderData()
            finish()
        }
    }

    override fun hideLoading() = dismissLoadingDialog()

    override fun showMessage(message: String?, forceBack: Boolean) {
        val string = if (TextUtils.isEmpty(message)) {
            getString(R.string.str_server_error)
        } else {
            message ?: ""
        }
        ToastUtil.show(this, string)
        // forceBack also re-fetches the order after the toast.
        if (forceBack) {
            fetchOrder()
        }
    }

    fun updatePrice(price: String?) {
        logger.info("updatePrice:{}", price)
        if (!TextUtils.isEmpty(price)) {
            // Null or empty prices leave the current slider message unchanged; other values are
            // parsed as BigDecimal and formatted by MoneyUtils.
            btn_slide_view?.setMessage(MoneyUtils.format(BigDecimal(price)))
        }
    }

    fun updateBottomBar(bottomBar: BottomBar) {
        // The slider is reset and given the new option before the poll is decided.
        btn_slide_view?.reset()
        btn_slide_view?.setOption(bottomBar.option)
        // needRefresh starts the Handler status loop. Otherwise the message is hidden and every
        // queued Handler message is cleared, which ends that loop.
        if (bottomBar.needRefresh) {
            handler?.sendEmptyMessage(100)
        } else {
            btn_slide_view?.hideMessage()
            handler?.removeCallbacksAndMessages(null)
        }
    }

    fun sendBill() {
        // The request is null when no bill fragment is registered under its tag; it is passed to
        // the presenter either way.
        val orderSendBillFragment : OrderSendBillFragment?= supportFragmentManager.findFragmentByTag("OrderSendBillFragment") as OrderSendBillFragment?
        val sendBillRequest: SendBillRequest? = orderSendBillFragment?.getBillRequest()
        presenter?.sendBill(this, sendBillRequest, orderDetail)
    }

    fun switchFragment(tag: String, orderDetail: OrderDetail?) {
        // Empty tags are ignored and leave currentTag unchanged.
        if (TextUtils.isEmpty(tag)) {
            return
        }
        currentTag = tag
        // A non-null detail replaces the cached order and is passed to the fragment registered
        // under the target tag.
        orderDetail?.also {
            this.orderDetail = it
            (supportFragmentManager.findFragmentByTag(tag) as OrderDetailConsumer?)?.accept(it)
        }
        val orderBDMapFragment = supportFragmentManager.findFragmentByTag("OrderBDMapFragment")
        val orderSendBillFragment = supportFragmentManager.findFragmentByTag("OrderSendBillFragment")
        val orderNavigationFragment = supportFragmentManager.findFragmentByTag("NavigationFragment")
        val transaction = supportFragmentManager.beginTransaction()
        // The map and bill cases show the target and hide the other one, and they remove any
        // navigation fragment. An unknown tag commits an empty transaction.
        when (tag) {
            "OrderBDMapFragment" -> {
                orderBDMapFragment?.also {
                    transaction?.show(it)
                }
                orderSendBillFragment?.also {
                    transaction?.hide(it)
                }
                orderNavigationFragment?.also {
                    transaction?.remove(it)
                }
            }
            "OrderSendBillFragment" -> {
                orderSendBillFragment?.also {
                    transaction?.show(it)
                }
                orderBDMapFragment?.also {
                    transaction?.hide(it)
                }
                orderNavigationFragment?.also {
                    transaction?.remove(it)
                }
            }
            "NavigationFragment" -> {
                // Each switch to navigation adds a fresh NavigationFragment. The map and bill
                // fragments are only hidden, so they keep their state.
                transaction.add(
                    R.id.fragment_holder,
                    NavigationFragment.newInstance(),
                    "NavigationFragment"
                )
                orderBDMapFragment?.also {
                    transaction?.hide(it)
                }
                orderSendBillFragment?.also {
                    transaction?.hide(it)
                }
            }
        }
        transaction.commit()
    }

    fun startRecordComponent() {
        // Uses the same key that initData registered the RecordComponent under.
        mComponentContainer.startComponent("RecordComponent")
    }


}
