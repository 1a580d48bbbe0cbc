/*
 * Drives a withdrawal form. The launching Intent supplies an AccountData whose canDraw balance and
 * alipayLoginId fill the screen, and the amount field's text sets the submit button's state and
 * the field's style. initData builds a WithdrawPresenter and asks it for the withdrawal rule;
 * submitting checks the input against canDraw and asks the presenter for the rule again, and
 * submitWithdraw, reached through onWithdrawRuleChecked, tests the count, minimum and maximum
 * before a confirm dialog calls presenter.withdraw. Errors go through showErrorDialog, and a
 * result with a withdrawNo opens the detail screen.
 */
package com.torsavio.module.business.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.business.ui.dialog.WithdrawDialog
import com.torsavio.module.business.ui.dialog.WithdrawErrorDialog
import com.torsavio.module.business.webview.WebViewActivity
import com.torsavio.module.rpc.response.wallet.AccountData
import com.torsavio.module.rpc.response.wallet.WithdrawResponse
import com.bralevex.library.http.appconfig.AppConfig
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.http.presenter.NameHelper
import com.bralevex.library.http.presenter.WithdrawPresenter
import com.bralevex.library.http.util.ConvertHelper
import com.bralevex.library.http.util.RouterHelper
import com.bralevex.library.http.message.MessageHelper
import com.bralevex.library.http.util.UmengUtil
import java.math.BigDecimal

class WithdrawActivity : BaseBarActivity() {

    companion object {

        private const val KEY_ACCOUNT_DATA = "ACCOUNT_DATA"

        /**
         * Groups a number as 3-4-4 once RegexUtils.isMobileSimple accepts it, e.g. "13800001234"
         * becomes "138 0000 1234". The fixed substring ends rely on that check passing, and any
         * other text is returned unchanged.
         */
        fun formatMobileNumber(mobile: String?): String {
            if (mobile == null) return ""
            return if (RegexUtils.isMobileSimple(mobile)) {
                "${mobile.substring(0, 3)} " +
                        mobile.substring(3, 7) +
                        " " +
                        mobile.substring(7, 11)
            } else mobile
        }

        /** An account as the records show it: a phone number as 138****0000, an e-mail as ab***@host. */
        fun showAccount(account: String?): String {
            if (account == null) return ""
            if (RegexUtils.isMobileSimple(account)) return account.substring(0, 3) + "****" + account.substring(7)
            val at = account.indexOf('@')
            return if (at > 2) account.substring(0, 2) + "***" + account.substring(at) else account
        }

        /**
         * A null accountData is allowed. handleIntent then leaves the field null, initView shows
         * no balance or account, and the submit check skips the balance test.
         */
        fun start(activity: Activity, accountData: AccountData?) {
            Intent(activity, WithdrawActivity::class.java).apply {
                putExtra(KEY_ACCOUNT_DATA, accountData)
            }.also {
                activity.startActivity(it)
            }
        }

    }

    /**
     * Filled only by handleIntent. Every read goes through a null check, and the one read that
     * uses !! (formatCanDraw) is only reached from code that has already checked it.
     */
    var accountData: AccountData? = null
    private var presenter: WithdrawPresenter? = null
    /**
     * True while the amount field has the empty-state style (14sp, normal). The watcher uses it so
     * size and typeface change only when the field moves between empty and non-empty, not on every
     * keystroke.
     */
    var amountSmall = true

    class CashAllClickListener(
            private val activity: WithdrawActivity
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            if (activity.accountData == null) return
            // Uses the unsplit yuan string (formatAmount = false) because the result is typed into
            // the input field, not just displayed.
            val canDraw = ConvertHelper.formatInputAmount(activity.formatCanDraw(false))
            activity.findViewById<EditText>(R.id.et_withdraw_cash_amount)?.setText(canDraw)
            // Moves the cursor to the end of the text that was just set, so further typing appends
            // to the full balance.
            activity.findViewById<EditText>(R.id.et_withdraw_cash_amount)?.setSelection(
                    activity.findViewById<EditText>(R.id.et_withdraw_cash_amount)?.text?.length?: 0
            )
            UmengUtil.onEvent(R.string.umeng_click_cash_all)
        }
    }

    class SubmitClickListener(
            private val activity: WithdrawActivity
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            UmengUtil.onEvent(R.string.umeng_click_cash_out)
            // text.toString() on a null view gives "null" rather than "", so the empty check only
            // catches a field that exists and is empty.
            val amount = activity.findViewById<EditText>(R.id.et_withdraw_cash_amount)?.text.toString()
            if (TextUtils.isEmpty(amount)) {
                MessageHelper.show(activity, "请输入提现金额")
                return
            }
            val bigDecimal = ConvertHelper.toAmountDecimal(amount)
            // The balance check is skipped when accountData is null. canDraw is compared as a raw
            // value, the same one formatCanDraw passes through fen2yuanDec.
            if (activity.accountData != null &&
                    BigDecimal(activity.accountData?.canDraw).compareTo(bigDecimal) < 0) {
                activity.showErrorDialog(null, "可提现余额不足")
                return
            }
            // The true flag is the only difference from the request in initData. Validating count
            // and limits is left to submitWithdraw, which runs through onWithdrawRuleChecked.
            activity.presenter?.requestWithdrawRule(activity, true)
        }
    }

    class RuleClickListener(private val activity: WithdrawActivity) : View.OnClickListener {
        override fun onClick(it: View) {
            WebViewActivity.start(
                activity, AppConfig.getInstance().getConfig().withdrawRulesUrl
            )
            UmengUtil.onEvent(R.string.umeng_click_cash_rule)
        }
    }

    class LayoutClickListener(private val activity: WithdrawActivity) : View.OnClickListener {
        override fun onClick(it: View) {
            KeyboardUtils.showSoftInput(activity.findViewById<EditText>(R.id.et_withdraw_cash_amount))
        }
    }

    override fun getMenuText() = "提现记录"

    override fun getMenuListener(): () -> Unit = { WithdrawListActivity.start(this) }

    override fun getLayoutId() = R.layout.activity_withdraw

    override fun initView() {
        findViewById<TextView>(R.id.tv_name)?.apply {
            text = NameHelper.formatName(UserCacheModel.getInstance().getUser().name)
        }

        accountData?.apply {
            // formatCanDraw's !! is reached only inside this null-checked apply block. The text is
            // formatted for display with formatMoneySplite.
            val formatCanDraw = formatCanDraw(true)
            findViewById<TextView>(R.id.tv_can_withdraw_amount)?.apply {
                text = "本次可提现${formatCanDraw}元"
            }

            findViewById<TextView>(R.id.tv_alipay_account)?.apply {
                text = formatMobileNumber(alipayLoginId)
            }
        }
    }

    override fun initListeners() {
        findViewById<EditText>(R.id.et_withdraw_cash_amount)?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Going back to empty always restores the small, normal style and re-arms
                    // amountSmall.
                    if (s == null || s.isEmpty()) {
                        amountSmall = true
                        findViewById<EditText>(R.id.et_withdraw_cash_amount)?.textSize = 14f
                        findViewById<EditText>(R.id.et_withdraw_cash_amount)?.setTypeface(
                            findViewById<EditText>(R.id.et_withdraw_cash_amount)?.typeface, Typeface.NORMAL
                        )
                    } else if (amountSmall) {
                        amountSmall = false
                        findViewById<EditText>(R.id.et_withdraw_cash_amount)?.textSize = 24f
                        findViewById<EditText>(R.id.et_withdraw_cash_amount)?.setTypeface(
                            findViewById<EditText>(R.id.et_withdraw_cash_amount)?.typeface, Typeface.BOLD
                        )
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    // Submit is enabled only while the field has text, which backs up the empty
                    // check in SubmitClickListener.
                    findViewById<Button>(
                        R.id.btn_submit
                    )?.isEnabled = !(s == null || s.isEmpty())
                }
            }
        )
        findViewById<TextView>(R.id.tv_withdraw_all)?.setOnClickListener(
                CashAllClickListener(this)
        )
        findViewById<Button>(R.id.btn_submit)
                ?.setOnClickListener(SubmitClickListener(this))
        findViewById<TextView>(R.id.tv_withdraw_protocol)
            ?.setOnClickListener(RuleClickListener(this))

        // Tapping anywhere on the form's layout brings up the keyboard for the amount field.
        findViewById<ConstraintLayout>(R.id.ll_withdraw)?.setOnClickListener(LayoutClickListener(this))
    }

    override fun isDarkToolbar() = true

    override fun getNavigationIcon() = R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit = { finish() }

    override fun getToolbarTitle() = "提现"

    override fun handleIntent(intent: Intent) {
        // The safe cast yields null when the extra is missing or holds another Parcelable type.
        accountData = intent.getParcelableExtra<Parcelable>(KEY_ACCOUNT_DATA) as? AccountData
    }

    override fun initData(arguments: Bundle?) {
        // The presenter must exist before any click handler runs, since every call to it is
        // null-safe and becomes a silent no-op otherwise.
        presenter = WithdrawPresenter(lxApi)
        presenter?.requestWithdrawRule(this)
    }

    private fun formatCanDraw(formatAmount: Boolean): String {
        // canDraw passes through fen2yuanDec before display, so it is held in the unit that helper
        // converts from.
        var canDraw = ConvertHelper.fen2yuanDec(accountData!!.canDraw).toString()
        if (formatAmount) {
            canDraw = ConvertHelper.formatMoneySplite(canDraw)
        }
        return canDraw
    }

    fun onWithdrawSuccess(result: WithdrawResponse?) {
        // A missing result or an empty withdrawNo is ignored silently, and the form stays open.
        if (result == null || TextUtils.isEmpty(result.withdrawNo)) {
            return
        }
        WithdrawDetailActivity.start(this, true, result.withdrawNo)
        // Finishing means Back from the detail screen does not return to the filled form.
        finish()
    }

    fun showErrorDialog(errorCode: Int? = null, msg: String?) {
        val dialog = WithdrawErrorDialog(this)
        dialog.setMessage(msg)
        // Any follow-up navigation waits until the user dismisses the dialog, not when it is
        // shown.
        dialog.setOnDismissListener {
            // error code 209 sends the user to the Alipay account page
            if (errorCode != null && 209 == errorCode) {
                bindAlipayAccount(accountData?.alipayLoginId)
            }
        }
        dialog.show()
    }

    fun onWithdrawRuleChecked() {
        submitWithdraw()
    }

    private fun submitWithdraw() {
        val editText = findViewById<EditText>(R.id.et_withdraw_cash_amount)
        val amount = editText?.text.toString()
        val withdrawAmount = ConvertHelper.toAmountDecimal(amount)
        // A missing rule leaves this null, and null is not 0, so the count check is skipped.
        if (presenter?.withdrawRule?.withdrawCount == 0) {
            showErrorDialog(null, "提现次数超过限制")
            return
        }
        // The fallbacks apply when the rule or its field is null. Both limits go through fen2yuan
        // in the messages below, like canDraw.
        val minWithdraw = presenter?.withdrawRule?.minWithdrawMoney ?: BigDecimal("100")
        val maxWithdraw = presenter?.withdrawRule?.maxWithdrawMoney ?: BigDecimal("1000000")
        // Kotlin's < and > on BigDecimal use compareTo, so scale is ignored and 100.0 counts as
        // equal to 100.
        if (withdrawAmount < minWithdraw) {
            showErrorDialog(null, "提现额度最低" + ConvertHelper.fen2yuan(minWithdraw) + "元")
            return
        }
        if (withdrawAmount > maxWithdraw) {
            showErrorDialog(null, "提现额度最高" + ConvertHelper.fen2yuan(maxWithdraw) + "元")
            return
        }
        // The confirm dialog shows the raw input run through formatMoneySplite, not the parsed
        // withdrawAmount.
        val confirmAmount = ConvertHelper.formatMoneySplite(amount)
        val builder = WithdrawDialog.Builder(this)
        builder.withAmount(confirmAmount)
        // A missing rule shows 0 remaining withdrawals.
        builder.withRemainingCount(presenter?.withdrawRule?.withdrawCount?: 0)
        // The field is read again on confirm, so the request sends whatever text is in the field
        // at that moment, not the amount that was validated.
        builder.withListener { _, _ ->
            presenter?.withdraw(
                    this@WithdrawActivity, findViewById<EditText>(R.id.et_withdraw_cash_amount)?.text.toString()
            )
        }
        val dialog = builder.build()
        dialog.show()
    }

    private fun bindAlipayAccount(account: String?) {
        val bundle = Bundle()
        bundle.putInt("KEY_ALIPAY_TYPE", 3)
        bundle.putString("KEY_ALIPAY_ACCOUNT", account)
        // Finishes right after routing, so returning from the bind screen does not reopen this
        // form.
        RouterHelper.navigate("/wallet/bindAlipay", bundle)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Hides any keyboard opened by LayoutClickListener when the screen leaves the foreground.
        KeyboardUtils.hideSoftInput(this)
    }

}
