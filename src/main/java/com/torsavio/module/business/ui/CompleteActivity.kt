/*
 * Shows the fare breakdown for a finished order, then sends the driver back to the main screen
 * with a start or stop command. The order id comes from the intent, and the presenter loads the
 * bill in initData. showBill fills in the total and the fare list, then starts a countdown. The
 * countdown's completion and both buttons all go through sendCarCommand. That method posts a
 * MainAction on EventBus, opens MainActivity and finishes, but ignores calls that come within one
 * second of the last accepted one.
 */
package com.torsavio.module.business.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.rpc.response.order.BillDetail
import com.torsavio.module.rpc.response.order.BillFare
import com.bralevex.library.http.adapter.BillFareAdapter
import androidx.core.content.ContextCompat
import com.bralevex.library.http.contract.CompleteView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import com.bralevex.library.http.ext.bindUntilEvent
import com.bralevex.library.http.presenter.BillPresenter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.bralevex.library.http.util.MoneyUtils
import com.bralevex.library.http.util.UmengUtil
import java.util.concurrent.TimeUnit
import com.torsavio.module.loginmodule.R as LoginR

/**
 * @description 行程完成
 */
class CompleteActivity : BaseBarActivity(), CompleteView {

    /**
     * Starts with an empty list in initView, and showBill replaces its data with the rows built
     * from the loaded bill.
     */
    private var adapter: BillFareAdapter? = null
    /**
     * Read from the "order_id" extra that start puts in, and it may be null.
     */
    private var orderId: String? = null
    private var presenter: BillPresenter? = null

    /** 上一次收发指令的时间，避免指令过于频繁  */
    private var lastActionTime: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_complete
    }

    override fun handleIntent(intent: Intent) {
        orderId = intent.getStringExtra("order_id")
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = BillPresenter(lxApi)
        // A missing order id is passed to the presenter as an empty string, not null.
        presenter?.loadBillDetail(orderId ?: "", this, this)
    }

    override fun initView() {
        // Placeholder label, which the countdown later rewrites as 3, 2, 1 and then 0 seconds.
        findViewById<TextView>(R.id.tv_continue).text = "3秒后继续听单"
        val dataSource: ArrayList<BillFare> = ArrayList()
        adapter = BillFareAdapter(dataSource)
        val recyclerView: RecyclerView? = findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
    }

    override fun initListeners() {
        findViewById<TextView?>(R.id.tv_stop)?.setOnClickListener(StopClickListener(this))
        findViewById<TextView?>(R.id.tv_continue)?.setOnClickListener(ContinueClickListener(this))
    }

    /**
     * 通知主页开始或停止听单，并返回主页
     */
    @Synchronized
    private fun sendCarCommand(isStart: Boolean) {
        // Only the first call in any 1000 ms window posts a command and navigates. For example, a
        // tap 500 ms after the countdown fired returns without doing anything. A rejected call
        // does not move lastActionTime, so it does not extend the window.
        if (System.currentTimeMillis() - lastActionTime > 1000) {
            if (isStart) {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START))
            } else {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_STOP))
            }
            lastActionTime = System.currentTimeMillis()
        } else {
            return
        }
        // Reached only after a command was posted, and finishing removes this page so going back
        // does not return here.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun closePage() {
        finish()
    }

    override fun showBill(billDetail: BillDetail) {
        findViewById<TextView?>(R.id.tv_total_fee)?.text = MoneyUtils.format(billDetail.driverTotalAmount)
        // Reuses BillDetailActivity.buildFareList to turn the bill into fare rows.
        val billFares = BillDetailActivity.buildFareList(billDetail)
        adapter?.setNewData(billFares)
        // The countdown starts only once a bill arrives, so if showBill is never called the page
        // waits for a button tap.
        startCountdown()
    }

    override fun isDarkToolbar(): Boolean {
        return true
    }

    override fun getBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.colorPrimary)
    }

    override fun getBarTitle(): String {
        return "行程完成"
    }

    override fun getNavigationIcon(): Int? {
        // Returns -1 instead of a drawable id, and the navigation listener below is an empty
        // lambda.
        return -1
    }

    override fun getNavigationListener(): () -> Unit = {}

    /**
     * 3 秒倒计时结束后自动继续听单，界面销毁时取消订阅
     */
    private fun startCountdown() {
        // Emits 0, 1, 2 and 3 a second apart, starting at once, and map turns these into 3, 2, 1
        // and 0. Completion follows the 0 tick, about three seconds in.
        val observable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(4)
            .map { t: Long -> 3 - t }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // If a tap has just sent a command, the one-second throttle in sendCarCommand also drops a
        // completion that lands soon after.
        observable.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Do nothing
                }

                @SuppressLint("SetTextI18n")
                override fun onNext(t: Long) {
                    findViewById<TextView?>(R.id.tv_continue)?.text = t.toString() + "秒后继续听单"
                }

                // Errors are swallowed, so a failed timer sends no command and the page waits for
                // a tap.
                override fun onError(e: Throwable) {
                    // Ignore
                }

                // Completion acts like pressing continue: it posts ACTION_START and returns to the
                // main screen.
                override fun onComplete() = sendCarCommand(true)
            })
    }

    companion object {

        /**
         * 启动页面
         * @param activity      调用源页面
         * @param orderId       当前订单 ID
         */
        @JvmStatic
        fun start(activity: Activity, orderId: String?) {
            val intent = Intent(activity, CompleteActivity::class.java)
            // This key must match the one read in handleIntent.
            intent.putExtra("order_id", orderId)
            activity.startActivity(intent)
        }
    }

    /**
     * Holds the activity so the tap can reach the private sendCarCommand. It logs a Umeng event,
     * then asks the main screen to stop.
     */
    private class StopClickListener(private val activity: CompleteActivity) : View.OnClickListener {
        override fun onClick(it: View) {
            UmengUtil.onEvent(LoginR.string.umeng_click_receive_car)
            activity.sendCarCommand(false)
        }
    }

    /**
     * Same as StopClickListener except for the event it logs, and it asks the main screen to
     * start.
     */
    private class ContinueClickListener(private val activity: CompleteActivity) : View.OnClickListener {
        override fun onClick(it: View) {
            UmengUtil.onEvent(LoginR.string.umeng_click_restart_car)
            activity.sendCarCommand(true)
        }
    }
}
