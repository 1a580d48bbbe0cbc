/*
 * Shows the wallet balance screen, reached by start() or the /wallet/index route. initData creates
 * a WalletHomePresenter and asks it to load the account for this activity. showAccount then stores
 * the AccountData and fills the balance, frozen, withdrawable and Alipay rows. The four click
 * listeners are separate nested classes that hold the activity and read the stored data through
 * getAccountData, so until data arrives they treat the account as unloaded and unbound. A
 * RefreshWalletEvent, received while the activity is registered on EventBus between initView and
 * onDestroy, starts a fresh load.
 */
package com.torsavio.module.business.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.dialog.MarsAlertDialog
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.rpc.response.wallet.AccountData
import com.bralevex.library.http.event.RefreshWalletEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.bralevex.library.http.presenter.WalletHomePresenter
import com.bralevex.library.http.resource.ColorHelper
import com.bralevex.library.http.util.ConvertHelper
import com.bralevex.library.http.util.RouterHelper
import com.bralevex.library.http.util.UmengUtil
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/wallet/index")
class WalletHomeActivity : BaseBarActivity() {

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, WalletHomeActivity::class.java))
        }

        /**
         * Declared as an extension in the companion so the nested listener classes can read the
         * private accountData. It returns null until showAccount has run with data.
         */
        fun WalletHomeActivity.getAccountData(): AccountData? {
            return accountData
        }

        /**
         * Opens the /wallet/bindAlipay route. The callers here pass type 1 when no account is
         * bound, and type 2 with the current alipayLoginId when one is. The account key is left
         * out of the bundle when it is null.
         */
        fun WalletHomeActivity.bindAlipay(alipayType: Int, alipayAccount: String? = null) {
            val bundle = Bundle()
            // 支付宝绑定类型
            bundle.putInt("KEY_ALIPAY_TYPE", alipayType)
            if (alipayAccount != null) {
                bundle.putString("KEY_ALIPAY_ACCOUNT", alipayAccount)
            }
            RouterHelper.navigate("/wallet/bindAlipay", bundle)
        }
    }

    /**
     * Holds the presenter built in initData. Refresh events build their own presenter instead of
     * using this one.
     */
    private var presenter: WalletHomePresenter? = null
    private var accountData: AccountData? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_home
    }

    override fun initView() {
        // EventBus throws on a second registration of the same subscriber, so this check keeps a
        // repeated initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun registerListener() {
        findViewById<ImageView>(R.id.iv_frozen_cash_desc)?.setOnClickListener(FrozenDescClickListener(this))
        findViewById<Button>(R.id.btn_withdraw)?.setOnClickListener(WithdrawClickListener(this))
        findViewById<ConstraintLayout>(R.id.ll_bill_detail)?.setOnClickListener(BillDetailClickListener(this))
        findViewById<ConstraintLayout>(R.id.ll_alipay_account)?.setOnClickListener(AlipayClickListener(this))
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.str_wallet)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops refresh events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onRefreshWallet(event: RefreshWalletEvent) {
        // Runs on the main thread and builds a new presenter for each event.
        WalletHomePresenter(lxApi).loadAccount(this@WalletHomeActivity)
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            onBackPressed()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

        presenter = WalletHomePresenter(lxApi)
        presenter?.loadAccount(this@WalletHomeActivity)
    }

    class FrozenDescClickListener(private val activity: WalletHomeActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            showFrozenDialog(view)
        }

        private fun showFrozenDialog(it: View) {
            //详情
            activity.getAccountData()?.let { accountData ->

                val message = "<font color='${ColorHelper.toHexString(
                    ColorHelper.getColor(activity, R.color.colorPrimary)
                )}'>冻结金额</font>指<br/>${"最近${accountData.freeze}天"}的所有的订单和活动及补贴收入之和，当日收入于${accountData.freeze}天后可提现。"

                // The message is HTML that colours the term with colorPrimary as a hex string and
                // inserts freeze as a day count. For example, freeze 7 yields 最近7天 and 7天后可提现. The
                // dialog has one button and can be cancelled. The click only does this, and logs
                // the Umeng event, once account data has loaded.
                val builder = MarsAlertDialog.Builder(activity)
                builder.setMessage(message)
                builder.setSingleButton()
                builder.setCancelable(true)
                builder.setPositiveText("知道了")
                val dialog = builder.build()
                dialog.show()

                UmengUtil.onEvent(R.string.umeng_click_money_frozen)
            }
        }
    }

    class WithdrawClickListener(private val activity: WalletHomeActivity) : View.OnClickListener {

        override fun onClick(view: View?) {
            handleWithdrawClick()
        }

        /**提现*/
        private fun handleWithdrawClick() {
            // 已绑定支付宝 跳转
            if (true == activity.getAccountData()?.isBindAccount) {
                // Reached only when isBindAccount is true. If the account data is null or the flag
                // is false, the bind prompt appears instead.
                WithdrawActivity.start(activity, activity.getAccountData())
            } else {// 没绑定支付宝 去绑定
                val builder = MarsAlertDialog.Builder(activity)
                builder.setMessage("尚未绑定支付宝")
                builder.setPositiveText("绑定")
                builder.setNegativeText("取消")
                // Confirming the prompt opens the bind page with type 1.
                builder.setPositiveListener(BindConfirmListener(this@WithdrawClickListener))
                val dialog = builder.build()
                dialog.show()
            }
            // Logged on every tap, whichever branch ran.
            UmengUtil.onEvent(R.string.umeng_click_money_take)
        }

        /**
         * Reads the private activity field of the listener it is given, which Kotlin allows inside
         * nested classes.
         */
        class BindConfirmListener(private val listener: WithdrawClickListener) : MarsAlertDialog.OnPositiveClickListener {

            override fun onClick(text: String?, dialog: MarsAlertDialog?) {
                listener.activity.bindAlipay(1)
            }
        }
    }

    class BillDetailClickListener(private val activity: WalletHomeActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            WalletListActivity.start(activity)
            UmengUtil.onEvent(R.string.umeng_click_bill_detail)
        }
    }

    class AlipayClickListener(private val activity: WalletHomeActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            // 已绑定支付宝
            if (true == activity.getAccountData()?.isBindAccount) {
                // A bound account opens the bind page as type 2 with its current login id. Unbound
                // or not yet loaded data opens it as type 1.
                activity.bindAlipay(2, activity.getAccountData()?.alipayLoginId)
            } else {
                activity.bindAlipay(1)
            }
            UmengUtil.onEvent(R.string.umeng_click_money_account)
        }
    }

    fun showAccount(data: AccountData?) {// 账户信息
        // Stored even when null, which also changes what the listeners see. The views only change
        // for non-null data.
        accountData = data
        accountData?.let {
            // Each amount shows a formatted "0" when it is null or empty. Otherwise it goes
            // through fen2yuanDec and then formatMoney.
            if (TextUtils.isEmpty(it.amount)) {
                findViewById<TextView>(R.id.tv_amount).text = ConvertHelper.formatMoney("0")
            } else {
                findViewById<TextView>(R.id.tv_amount).text = ConvertHelper.formatMoney(ConvertHelper.fen2yuanDec(it.amount).toString())
            }
            if (!TextUtils.isEmpty(it.frozenAmount)) {
                findViewById<TextView>(R.id.tv_frozen_cash).text = ConvertHelper.formatMoney(ConvertHelper.fen2yuanDec(it.frozenAmount).toString())
            } else {
                findViewById<TextView>(R.id.tv_frozen_cash).text = ConvertHelper.formatMoney("0")
            }
            if (!TextUtils.isEmpty(it.canDraw)) {
                findViewById<TextView>(R.id.tv_withdraw_cash).text = ConvertHelper.formatMoney(ConvertHelper.fen2yuanDec(it.canDraw).toString())
            } else {
                findViewById<TextView>(R.id.tv_withdraw_cash).text = ConvertHelper.formatMoney("0")
            }


            // When bound, the Alipay row shows the login id as returned by
            // WithdrawActivity.formatMobileNumber. Otherwise it shows 未绑定.
            if (it.isBindAccount) {
                findViewById<TextView>(R.id.tv_alipay_account)?.setText(
                    WithdrawActivity.formatMobileNumber(it.alipayLoginId)
                )
            } else {
                findViewById<TextView>(R.id.tv_alipay_account).setText("未绑定")
            }
        }
    }
}
