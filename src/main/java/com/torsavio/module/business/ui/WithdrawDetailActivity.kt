/*
 * Shows the details of one withdrawal. start() puts show_button and withdrawNo into the Intent,
 * and handleIntent reads them back; showButton then chooses between a complete button and a back
 * arrow. initData creates a WithdrawDetailPresenter and requests the detail for withdrawNo, and
 * bindInfo fills the amount, status texts and colours, the three timeline times, the account, the
 * remark and the status view from a WithdrawInfo. In every status branch, withdrawStatus 2 counts
 * as done, 3 as failed and any other value as still in progress.
 */
package com.torsavio.module.business.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.rpc.response.wallet.WithdrawInfo
import com.torsavio.module.uicomponent.custom.WithdrawStatusView
import com.bralevex.library.http.event.WithdrawFinishEvent
import org.greenrobot.eventbus.EventBus
import com.bralevex.library.http.listener.OnViewClickListener
import com.bralevex.library.http.presenter.WithdrawDetailPresenter
import com.bralevex.library.http.util.MoneyUtils
import com.bralevex.library.http.message.MessageHelper
import com.bralevex.library.http.util.UmengUtil
import java.text.SimpleDateFormat

class WithdrawDetailActivity : BaseBarActivity() {
    /**
     * Defaults to false. When true, the complete button is shown and no navigation icon is
     * returned, so the button becomes the visible way to leave the screen.
     */
    var showButton: Boolean = false
    /**
     * Null when the extra is absent; initData then makes no request and only shows the failure
     * message.
     */
    var withdrawNo: String? = null
    var presenter: WithdrawDetailPresenter? = null

    override fun handleIntent(intent: Intent) {
        // These keys must match the ones written in start(), or the values silently fall back to
        // false and null.
        showButton = intent.getBooleanExtra("show_button", false)
        withdrawNo = intent.getStringExtra("withdrawNo")
    }


    override fun getLayoutId(): Int = R.layout.activity_withdraw_detail

    /**
     * This reads showButton, so handleIntent must have stored it before the view is set up.
     */
    override fun initView() {
        findViewById<Button>(R.id.btn_complete)?.apply {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            visibility = (if (showButton) View.VISIBLE else View.GONE)
        }
    }

    override fun initListeners() {
        findViewById<Button>(R.id.btn_complete)?.run {
            setOnClickListener(object : OnViewClickListener() {
                override fun onViewClick(v: View) {
                    // The analytics event is logged before the finish event is posted and the
                    // screen closes.
                    UmengUtil.onEvent(R.string.umeng_click_end)
                    EventBus.getDefault().post(WithdrawFinishEvent())
                    // A WithdrawFinishEvent is posted on EventBus before the screen closes, so it
                    // is sent out before this screen goes away.
                    finish()
                }
            })
        }
    }

    override fun getBarTitle(): String {
        return "提现详情"
    }

    override fun isDarkToolbar(): Boolean = true

    /**
     * Returns null, meaning no back icon, while the complete button is shown; the navigation
     * listener below still finishes the screen when it is triggered.
     */
    override fun getNavigationIcon(): Int? = if (showButton) null else  R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit) = {
        finish()
    }


    companion object {
        /**
         * withdrawNo may be null. The list screen passes false for showButton, so a detail opened
         * from a row shows the back arrow instead of the button.
         */
        fun start(context: Context, showButton: Boolean, withdrawNo : String?) {
            val starter = Intent(context, WithdrawDetailActivity::class.java)
            starter.putExtra("show_button", showButton)
            starter.putExtra("withdrawNo", withdrawNo)
            context.startActivity(starter)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = WithdrawDetailPresenter(lxApi)
        // With a number, the presenter is asked for the detail with this activity as its context;
        // without one, no request is sent and only the failure message is shown.
        withdrawNo?.run {
            presenter?.getWithdrawDetail(this@WithdrawDetailActivity, this)
        } ?: run {
            MessageHelper.show(this@WithdrawDetailActivity, "获取数据失败")
        }
    }

    fun bindInfo(withdrawInfo: WithdrawInfo?) {
        // The pattern has minute precision and uses the device's default locale and time zone.
        val dtFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
        // A null WithdrawInfo leaves every view as the layout defined it.
        withdrawInfo?.let {

            // The funds value is parsed and formatted back, and the same string is put into both
            // amount views.
            val showFunds = MoneyUtils.format(MoneyUtils.parse(it.funds).toString())

            findViewById<TextView>(R.id.tv_amount)?.text =  showFunds
            findViewById<TextView>(R.id.tv_amount2)?.text =  showFunds

            findViewById<TextView>(R.id.tv_status)?.apply {
                // Only codes 2 and 3 have their own text; any other code, unknown ones included,
                // reads as processing.
                text = when (it.withdrawStatus) {
                    2 -> {
                        "交易完成"
                    }
                    3 -> {
                        "交易失败"
                    }
                    else -> {
                        "处理中"
                    }
                }
            }

            findViewById<TextView>(R.id.tv_status)?.apply {
                // The colour uses the same split as the text above, so the text and the colour of
                // this view always agree.
                setTextColor(when (it.withdrawStatus) {
                    2 -> {
                        androidx.core.content.ContextCompat.getColor(this@WithdrawDetailActivity, R.color.text_green)
                    }
                    3 -> {
                        androidx.core.content.ContextCompat.getColor(this@WithdrawDetailActivity, R.color.color_withdraw_fail)
                    }
                    else -> {
                        androidx.core.content.ContextCompat.getColor(this@WithdrawDetailActivity, R.color.color_withdraw_process)
                    }
                })
            }



            findViewById<TextView>(R.id.tv_status3)?.apply {
                // Only code 3 gets the failure text here; every other code, including in-progress
                // ones, gets the success text.
                text = when (it.withdrawStatus) {
                    3 -> {
                        "交易失败"
                    }
                    else -> {
                        "交易成功"
                    }
                }
            }

            findViewById<TextView>(R.id.tv_status3)?.apply {
                // The colour has a third branch that the text lacks. For example, status 1 shows
                // the success text in the common colour, while status 2 shows it in the done
                // colour.
                setTextColor(when (it.withdrawStatus) {
                    2 -> {
                        androidx.core.content.ContextCompat.getColor(this@WithdrawDetailActivity, R.color.color_withdraw_done)
                    }
                    3 -> {
                        androidx.core.content.ContextCompat.getColor(this@WithdrawDetailActivity, R.color.color_withdraw_fail)
                    }
                    else -> {
                        androidx.core.content.ContextCompat.getColor(this@WithdrawDetailActivity, R.color.color_withdraw_common)
                    }
                })
            }

            // 申请时间
            val applyTime = it.applyTime?.toLong()
            // A null time leaves the row's layout text in place; the same holds for the two times
            // below.
            applyTime?.let {
                findViewById<TextView>(R.id.tv_status1_time)?.text =
                    TimeUtils.millis2String(it, dtFormat)
            }

            // 提交时间
            val withdrawTime = it.withdrawTime?.toLong()
            // One timestamp feeds both the second timeline step and the separate withdraw-time
            // row.
            withdrawTime?.let {
                findViewById<TextView>(R.id.tv_status2_time)?.text =
                    TimeUtils.millis2String(withdrawTime, dtFormat)
                findViewById<TextView>(R.id.tv_withdraw_time)?.text =
                    TimeUtils.millis2String(withdrawTime, dtFormat)
            }


            // 到账时间
            val arrivalTime = it.arrivalTime?.toLong()
            // The parameter is discarded with _ so that it inside the block still means the
            // WithdrawInfo, whose status picks the wording: 2 appends the arrival suffix, 3 shows
            // the bare time, and any other code wraps the time as an expected-before date.
            arrivalTime?.let { _ ->
                findViewById<TextView>(R.id.tv_status3_time)?.text = TimeUtils.millis2String(arrivalTime, dtFormat).run {
                    when (it.withdrawStatus) {
                        2 -> {
                            "${this}到账"
                        }
                        3 -> {
                            this
                        }
                        else -> {
                            "预计${this}前"
                        }
                    }
                }
            }

            findViewById<TextView>(R.id.tv_account)?.run {
                // The account text is formatted by WithdrawActivity.showAccount.
                text = WithdrawActivity.showAccount(it.withdrawAccount)
            }
            findViewById<TextView>(R.id.tv_msg)?.run {
                // A null remark shows the "无" placeholder rather than an empty line.
                text = it.remark ?: "无"
            }

            findViewById<WithdrawStatusView>(R.id.withdrawStatusView)?.run {
                // The first two steps are always drawn as succeeded; only the third follows the
                // status: 2 succeeded, 3 error, otherwise unknow.
                setStatus(WithdrawStatusView.STATUS.successed, WithdrawStatusView.STATUS.successed, when (it.withdrawStatus) {
                    2 -> {
                        WithdrawStatusView.STATUS.successed
                    }
                    3 -> {
                        WithdrawStatusView.STATUS.error
                    }
                    else -> {
                        WithdrawStatusView.STATUS.unknow
                    }
                })
            }
        }
    }
}
