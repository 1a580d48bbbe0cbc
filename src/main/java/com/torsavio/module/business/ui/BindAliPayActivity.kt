/*
 * Lets the user bind, view or change a payment account. The mode comes from the launching intent
 * and is stored in alipayType; initView, initListeners and getToolbarTitle all branch on it, so
 * handleIntent must set it before they run. Submitting checks the typed account and then opens
 * GetVerifyCodeDialog, which is also held as callback. initData routes the view model's LiveData
 * streams to that callback, so verification, countdown ticks and countdown completion reach the
 * dialog only while it is open. A successful bind posts BindAlipaySuccessEvent, navigates to the
 * wallet index and finishes this screen.
 */
package com.torsavio.module.business.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.business.ui.dialog.BindAlipayTipsDialog
import com.torsavio.module.business.ui.dialog.GetVerifyCodeDialog
import com.bralevex.library.http.event.BindAlipaySuccessEvent
import com.bralevex.library.http.util.RouterHelper
import com.bralevex.library.http.message.MessageHelper
import com.bralevex.library.http.viewmodel.BaseBalanceViewModel

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/wallet/bindAlipay")
class BindAliPayActivity : BaseBarActivity() {

    // 1: bind a new account, 2: show the bound account, 3: change the bound account
    private var alipayType = 1
    /**
     * Null when the extra is absent; it is shown masked through WithdrawActivity.showAccount and
     * passed on unchanged when opening change mode.
     */
    private var alipayAccount: String? = null
    /**
     * Points at the open verify-code dialog and is null otherwise, so LiveData events that arrive
     * with no dialog open are dropped.
     */
    private var callback: VerifyCallback? = null
    private var verifyCodeDialog: GetVerifyCodeDialog? = null
    private val mViewModel: BaseBalanceViewModel by viewModel()

    interface VerifyCallback {
        fun onCodeVerified()
        fun onCountdownTick(seconds: Long?)
        fun onCountdownFinished()
    }

    override fun handleIntent(intent: Intent) {
        // Defaults to mode 1 when the extra is missing; any value outside 1 to 3 leaves initView
        // with no branch to run and gives the default toolbar title.
        alipayType = intent.getIntExtra("KEY_ALIPAY_TYPE", 1)
        alipayAccount = intent.getStringExtra("KEY_ALIPAY_ACCOUNT")
    }

    override fun initData(savedInstanceState: Bundle?) {
        mViewModel.setActivity(this)
        // Each observer uses this activity as lifecycle owner, so delivery stops once the activity
        // is destroyed.
        mViewModel.getVerificationCodeLiveData().observe(this) {
            MessageHelper.show(this, "验证码已经发送成功")
        }
        mViewModel.getVerifyLiveData().observe(this) {
            MessageHelper.show(this, "绑定成功")
            EventBus.getDefault().post(BindAlipaySuccessEvent())
            RouterHelper.navigate("/wallet/index")
            finish()
        }
        mViewModel.getSubmitVerificationCodeLiveData().observe(this) {
            callback?.onCodeVerified()
        }
        mViewModel.getTimerLiveData().observe(this) {
            callback?.onCountdownTick(it)
        }
        mViewModel.getCompletedLiveData().observe(this) {
            callback?.onCountdownFinished()
        }
    }

    override fun getLayoutId() = R.layout.activity_bind_alipay

    override fun initView() {
        when(alipayType){
            1 -> {
                // Mode 1 keeps only the single editable account row and hides the second entry
                // row.
                findViewById<ConstraintLayout>(R.id.ll_new_alipay_account)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_right_arrow)?.visibility = View.GONE
                showBindTipsDialog()
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_right_arrow)?.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.ll_new_alipay_account)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_bind_alipay)?.visibility = View.GONE
                // Mode 2 makes the field read-only and fills it with the masked bound account;
                // initListeners then makes a tap open change mode.
                findViewById<EditText>(R.id.et_alipay_account)?.apply {
                    isCursorVisible = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                    setTextColor(ContextCompat.getColor(this@BindAliPayActivity, R.color.gray2))
                    setText(WithdrawActivity.showAccount(alipayAccount))
                }
            }
            3 -> {
                // Mode 3 shows the current account read-only, and the replacement is typed into
                // et_new_alipay_account.
                findViewById<Button>(R.id.btn_submit)?.text = "重新绑定"
                findViewById<ImageView>(R.id.iv_right_arrow)?.visibility = View.GONE
                findViewById<EditText>(R.id.et_alipay_account)?.apply {
                    isCursorVisible = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                    setTextColor(ContextCompat.getColor(this@BindAliPayActivity, R.color.gray2))
                    setText(WithdrawActivity.showAccount(alipayAccount))
                }
                showBindTipsDialog()
            }
        }
    }

    override fun initListeners() {
        when (alipayType) {
            1 -> {
                findViewById<ConstraintLayout>(R.id.ll_alipay_account)?.setOnClickListener {
                    focusAndShowKeyboard(findViewById(R.id.et_alipay_account))
                }
            }
            2 -> {
                findViewById<ConstraintLayout>(R.id.ll_alipay_account)?.setOnClickListener {
                    openBindAlipayRoute()
                }
                findViewById<EditText>(R.id.et_alipay_account)?.setOnClickListener {
                    openBindAlipayRoute()
                }
            }
        }
        findViewById<ConstraintLayout>(R.id.ll_new_alipay_account)?.setOnClickListener {
            focusAndShowKeyboard(findViewById(R.id.et_new_alipay_account))
        }

        findViewById<Button>(R.id.btn_submit)?.setOnClickListener {
            // Mode 2 and unknown modes yield null, which bindAccount reports as an empty account.
            val account = when (alipayType) {
                1 -> {
                    findViewById<EditText>(R.id.et_alipay_account)?.text.toString()
                }
                3 -> {
                    findViewById<EditText>(R.id.et_new_alipay_account)?.text.toString()
                }
                else -> null
            }
            bindAccount(account)
        }
    }

    override fun getToolbarTitle() = when (alipayType) {
        1 -> "绑定支付宝"
        2 -> "已绑定支付宝"
        3 -> "修改支付宝"
        else -> "绑定支付宝"
    }

    override fun isDarkToolbar() = true

    override fun getNavigationIcon() = R.drawable.ic_white_back

    override fun getNavigationListener() = {
        finish()
    }

    /**
     * Focus is switched back on first, because modes 2 and 3 turn it off on the account field and
     * requestFocus does nothing without it.
     */
    private fun focusAndShowKeyboard(editText: EditText?) {
        editText?.isFocusable = true
        editText?.isFocusableInTouchMode = true
        editText?.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            editText,
            0
        )
    }

    private fun showBindTipsDialog() {
        BindAlipayTipsDialog(this).show()
    }

    /**
     * Starts a new instance of this same route in mode 3 with the current account; this screen
     * stays on the back stack.
     */
    private fun openBindAlipayRoute() {
        RouterHelper.navigate("/wallet/bindAlipay", Bundle().apply {
            putInt("KEY_ALIPAY_TYPE", 3)
            putString("KEY_ALIPAY_ACCOUNT", alipayAccount)
        })
    }

    /**
     * An account passes if it contains @ or if RegexUtils.isMobileSimple accepts it. For example,
     * "abc" fails both checks and shows the format message, while "a@b" passes on the @ check
     * alone.
     */
    private fun bindAccount(account: String?) {
        if (account.isNullOrBlank()) {
            MessageHelper.show(this, "请输入支付宝账号")
        } else if (!account.orEmpty().contains(
                "@",
                false
            ) && !RegexUtils.isMobileSimple(account.orEmpty())
        ) {
            MessageHelper.show(this, "支付宝格式不正确")
        } else {
            KeyboardUtils.hideSoftInput(this)
            verifyCodeDialog = GetVerifyCodeDialog(this, account, mViewModel).apply {
                // Clearing callback on dismiss stops later timer and verify events from reaching a
                // dialog that is already closed.
                setOnDismissListener {
                    callback = null
                }
            }
            // The dialog acts as the callback, so the observers registered in initData drive its
            // countdown and its verified state.
            callback = verifyCodeDialog
            verifyCodeDialog?.show()
        }
    }

    override fun onDestroy() {
        // Only a showing dialog is dismissed here, which keeps its window from outliving the
        // activity; callback is cleared anyway just below.
        verifyCodeDialog?.apply {
            if (isShowing) {
                dismiss()
                verifyCodeDialog = null
            }
        }
        super.onDestroy()
        // Detaching runs after super.onDestroy, so the view model holds no reference to this
        // finished activity.
        mViewModel.setActivity(null)
        callback = null
    }

    companion object
}
