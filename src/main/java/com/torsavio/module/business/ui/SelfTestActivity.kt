/*
 * Runs a four-item check of network, location, account and work status, and shows each step's
 * state on its tab. initData builds a LeakSafeHandler and hands it, with the screen, to
 * SelfTestPresenter, then starts the test. The presenter's messages come back through that handler
 * and drive markTabRunning, markTabSuccess or markTabFailed, and finally showTestsCompleted. Each
 * SelfTestTabLayout keeps an integer status: 1 while running, 2 on success and 3 on failure. At
 * the end, tabs other than the account tab move from 3 to 4. The retry button calls startTest
 * again on the same presenter.
 */
package com.torsavio.module.business.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.uicomponent.custom.TestingView
import com.torsavio.module.uicomponent.custom.layout.SelfTestTabLayout
import com.bralevex.library.http.ext.contactCustomerService
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.bralevex.library.http.presenter.SelfTestPresenter
import com.bralevex.library.http.util.ToastUtil
import com.bralevex.library.http.util.UmengUtil
import java.lang.ref.WeakReference

class SelfTestActivity : BaseBarActivity() {

    /**
     * Created in initData and null before that, so a retry click that comes earlier does nothing
     * through the safe call.
     */
    var selfTestManager: SelfTestPresenter? = null
    /**
     * Kept as a field so the handler the presenter posts to stays referenced while the screen
     * lives.
     */
    private var handler: Handler? = null

    override fun getBarTitle(): String =
        "听单检测"

    override fun getNavigationIcon(): Int =
        R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit =
        {
            onBackPressed()
        }

    override fun getMenuText(): String? =
        getString(R.string.str_contact_customer_service)

    override fun getMenuListener(): () -> Unit =
        {
            UmengUtil.onEvent(R.string.umeng_click_service_trip)
            contactCustomerService(this)
        }

    override fun getLayoutId(): Int =
        R.layout.activity_self_test

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        handler = LeakSafeHandler(this).apply {
            // Inside apply, this is the handler, so the presenter receives the lifecycle provider,
            // the handler to post steps to, and the screen itself; the handler must exist before
            // the presenter is built.
            selfTestManager = SelfTestPresenter(getLifecycleProvider(), this, this@SelfTestActivity)
        }
        // The first run starts as soon as the screen's data is set up, without any user action.
        selfTestManager?.startTest()
    }

    companion object {
        fun start(activity: Activity) {
            // No extras or flags are added, because the check needs no input from the caller.
            val intent = Intent(activity, SelfTestActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Only the network, location and work-status tabs get a subtitle listener; the account tab
     * gets none.
     */
    override fun registerListener() {
        // 网络连接设置
        findViewById<SelfTestTabLayout>(R.id.ll_network_connection)
            ?.setSubTitleClickListener(NetworkSettingsClickListener(this))

        // 定位服务开关
        findViewById<SelfTestTabLayout>(R.id.ll_location_server)
            ?.setSubTitleClickListener(LocationSettingsClickListener(this))

        // 前往首页操作
        findViewById<SelfTestTabLayout>(R.id.ll_work_status)
            ?.setSubTitleClickListener(MainNavigationClickListener(this))

        // 重新检测按钮
        findViewById<Button>(R.id.btn_check_again)
            ?.setOnClickListener(RetryClickListener(this))
    }

    // 类型安全的Click Listener实现
    private class NetworkSettingsClickListener : View.OnClickListener {
        private val activity: SelfTestActivity

        constructor(activity: SelfTestActivity) {
            this.activity = activity
        }


        /**
         * Opens the system settings screen; if starting it throws, a toast asks the user to
         * connect to the network instead.
         */
        override fun onClick(view: View?) {
            try {
                val intent = Intent(Settings.ACTION_SETTINGS)
                activity.startActivity(intent)
            } catch (e: Exception) {
                ToastUtil.show(activity, "请连接网络，否则无法正常使用功能")
            }
        }
    }

    private class LocationSettingsClickListener : View.OnClickListener {
        private val activity: SelfTestActivity

        constructor(activity: SelfTestActivity) {
            this.activity = activity
        }

        override fun onClick(view: View) {
            // Only shows a warning when location is off; no settings page is opened, so a click
            // while location is on shows nothing.
            if (!LocationHelper.getInstance().isLocationEnabled(activity)) {
                ToastUtil.show(activity, "请开启位置服务，否则无法正常使用功能")
            }
        }
    }

    private class MainNavigationClickListener : View.OnClickListener {
        private val activity: SelfTestActivity

        constructor(activity: SelfTestActivity) {
            this.activity = activity
        }

        /**
         * Opens MainActivity and finishes this screen, so Back does not return to the check
         * results.
         */
        override fun onClick(view: View) {
            try {
                val intent = Intent(activity, MainActivity::class.java)
                activity.startActivity(intent)
                activity.finish()
            } catch (e: Exception) {
                ToastUtil.show(activity, "请连接网络，否则无法正常使用功能")
            }
        }
    }

    private class RetryClickListener : View.OnClickListener {
        private val activity: SelfTestActivity

        constructor(activity: SelfTestActivity) {
            this.activity = activity
        }

        override fun onClick(view: View) {
            // Reruns the whole check on the existing presenter; it is a no-op if initData has not
            // run yet.
            activity.selfTestManager?.startTest()
        }
    }

    /**
     * Handler() with no looper binds to the looper of the thread that builds it, here the thread
     * running initData, so handleMessage runs on that thread.
     */
    class LeakSafeHandler(
        activity: SelfTestActivity,
    ) : Handler() {
        /**
         * Held weakly so a pending message cannot keep a closed screen alive; messages that arrive
         * after it is collected are dropped by the early return.
         */
        private val activityRef: WeakReference<SelfTestActivity> = WeakReference(activity)

        /** The presenter's steps (SelfTestPresenter.MSG_*), run on the screen while it lives. */
        override fun handleMessage(msg: android.os.Message) {
            val activity = activityRef.get() ?: return
            when (msg.what) {
                SelfTestPresenter.MSG_RUNNING -> activity.markTabRunning(msg.arg1)
                // arg1 is the tab index and arg2 the outcome: 1 means success and any other value
                // failure. For example, arg1=1 with arg2=0 sets the location tab to status 3.
                SelfTestPresenter.MSG_RESULT -> if (msg.arg2 == 1) activity.markTabSuccess(msg.arg1) else activity.markTabFailed(msg.arg1)
                SelfTestPresenter.MSG_DONE -> activity.showTestsCompleted()
            }
        }
    }

    /**
     * 开始动画
     * @param index 当前的检测项下的标记
     */
    fun startTabAnimation(index: Int) {
        // Indexes 0 to 3 map to the network, location, account and work-status tabs; any other
        // index is ignored.
        when (index) {
            0 -> {//网络
                findViewById<SelfTestTabLayout>(R.id.ll_network_connection)?.reset()
            }

            1 -> {//定位
                findViewById<SelfTestTabLayout>(R.id.ll_location_server)?.reset()
            }

            2 -> {//账号
                findViewById<SelfTestTabLayout>(R.id.ll_account_status)?.reset()
            }

            3 -> {//工作状态
                findViewById<SelfTestTabLayout>(R.id.ll_work_status)?.reset()
            }
        }
    }

    /**
     * 状态变化
     * @param index 当前的检测项下的标记
     */
    fun setTabStatus(
        index: Int,
        status: Int,
    ) {
        // Uses the same index mapping as startTabAnimation; a tab missing from the layout is
        // skipped by the safe call.
        when (index) {
            0 -> {//网络
                findViewById<SelfTestTabLayout>(R.id.ll_network_connection)?.status = status
            }

            1 -> {//定位
                findViewById<SelfTestTabLayout>(R.id.ll_location_server)?.status = status
            }

            2 -> {//账号
                findViewById<SelfTestTabLayout>(R.id.ll_account_status)?.status = status
            }

            3 -> {//工作状态
                findViewById<SelfTestTabLayout>(R.id.ll_work_status)?.status = status
            }
        }
    }

    /**
     * 标记当前状态 成功
     * @param index 当前的检测项下的标记
     */
    fun markTabSuccess(index: Int) {
        setTabStatus(index, 2)
    }

    /**
     * Status 3 is the value that updateTabStatus later looks for when the run ends.
     */
    fun markTabFailed(index: Int) {
        setTabStatus(index, 3)
    }

    /**
     * Status 1 is set when the presenter reports a step as running.
     */
    fun markTabRunning(index: Int) {
        setTabStatus(index, 1)
    }

    fun showTestsCompleted() {
        // Re-enables the retry button that startTesting disables.
        findViewById<Button>(R.id.btn_check_again)?.isEnabled = true
        updateTabStatus(findViewById<SelfTestTabLayout>(R.id.ll_network_connection))
        updateTabStatus(findViewById<SelfTestTabLayout>(R.id.ll_location_server))
        // The account tab passes false, so a failed account check keeps status 3 while the other
        // three tabs go from 3 to 4.
        updateTabStatus(findViewById<SelfTestTabLayout>(R.id.ll_account_status), false)
        updateTabStatus(findViewById<SelfTestTabLayout>(R.id.ll_work_status))

        // 停止动画
        findViewById<TestingView>(R.id.TestingView)?.stop()
        // 更新文字
        findViewById<TextView>(R.id.tv_test_status)?.text = "检测完成"
    }

    fun updateTabStatus(
        tabLayout: SelfTestTabLayout?,
        isSuccess: Boolean = true,
    ) {
        // Only a tab whose status is 3 is rewritten: status 3 becomes 4, while statuses 1 and 2
        // stay. A null tab, or isSuccess=false, leaves the tab unchanged.
        if (isSuccess) {
            val status = tabLayout?.status
            if (status != null && 3 == status) {
                tabLayout.status = 4
            }
        }
    }

    fun startTesting() {
        // The button stays disabled until showTestsCompleted, so retry cannot be pressed during a
        // run.
        findViewById<Button>(R.id.btn_check_again)?.isEnabled = false
        // 开始动画
        findViewById<TestingView>(R.id.TestingView)?.start()
        // 更新文字
        findViewById<TextView>(R.id.tv_test_status)?.text = "检测中…"
    }

}
