/*
 * Shows a driver's registration screen and redraws it from the cached user's audit status.
 * initData asks the view model for the registration record. On success the screen re-renders. The
 * first error in a row triggers one silent reload, and any later error is shown as a toast. The
 * register button opens the web registration page, and an OK result from it reloads the status.
 * Approval opens MainActivity and closes this screen, while the toolbar menu offers a sign-out
 * confirmation.
 */
package com.torsavio.module.business.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.dialog.MarsAlertDialog
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.basecommon.entity.event.TokenExpiredEvent
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.business.webview.WebViewActivity
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.http.appconfig.AppConfig
import com.bralevex.library.http.api.KLApi
import com.bralevex.library.http.ext.contactCustomerService
import com.bralevex.library.http.ext.onClick
import com.bralevex.library.http.util.ToastUtil
import com.bralevex.library.http.viewmodel.RegisterViewModel
import kotlinx.android.synthetic.main.activity_register.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Route(path = "/app/register")
class RegisterActivity : BaseBarActivity() {
    // 获取注册状态失败，用于第一次失败后重试
    private var retryCount = 0

    private val mRegisterViewModel by viewModel<RegisterViewModel>()
    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadRegisterInfo()
        KLApi.collect()
    }

    override fun handleIntent(intent: Intent) {
    }

    override fun initView() {
        // The emitted value is ignored; updateAuthView reads the user from UserCacheModel instead.
        // Resetting retryCount gives the next failure its own silent retry.
        mRegisterViewModel.userInfoLiveData.observe(this, {
            dismissLoadingDialog()
            updateAuthView()
            retryCount = 0
        })
        // With retryCount at 0, an error bumps it to 1 and reloads without a message. A second
        // error in a row, with the count at 1, toasts the non-null message and stops, so failures
        // never loop.
        mRegisterViewModel.errorLiveData.observe(this, {
            dismissLoadingDialog()
            if (retryCount > 0) {
                it?.let { ToastUtil.show(this, it) }
            } else {
                retryCount++
                loadRegisterInfo()
            }
        })
    }

    override fun initListeners() {
        btn_register.onClick {
            // The app name is joined with "&", so registerUrl is expected to already carry a query
            // string. The 1 matches the request code handled in onActivityResult.
            retryCount = 0
            WebViewActivity.start(this@RegisterActivity, AppConfig.getInstance().getConfig().registerUrl + "&appName=" + getString(R.string.app_name), false, 1)
        }
        tv_support.onClick {
            contactCustomerService(this)
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.app_name)
    }

    private fun showSignOutDialog() {
        MarsAlertDialog.Builder(this@RegisterActivity)
            .setMessage(getString(R.string.str_sign_out_confirm))
            .setPositiveText(getString(R.string.str_ok))
            .setPositiveListener(TokenExpiredOnConfirm)
            .setNegativeText(getString(R.string.str_cancel))
            .build()
            .show()
    }

    override fun getMenuText(): String? {
        // Sets the menu text colour to black as a side effect each time the label is requested;
        // the safe call skips this when toolbar is null.
        toolbar?.setMenuTextColor(ContextCompat.getColor(this, R.color.black))
        return getString(R.string.str_sign_out)
    }

    override fun getMenuListener(): (() -> Unit)? {
        return {
            showSignOutDialog()
        }
    }

    override fun isDarkToolbar(): Boolean {
        return false
    }

    override fun getNavigationIcon(): Int? {
        return null
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return EmptyAction
    }

    object EmptyAction : () -> Unit {
        override fun invoke() {
        }
    }

    object TokenExpiredOnConfirm : MarsAlertDialog.OnPositiveClickListener {
        override fun onClick(text: String?, dialog: MarsAlertDialog?) {
            // Confirming does not sign out here; it only posts TokenExpiredEvent(false) on the
            // default EventBus for its subscribers to act on.
            EventBus.getDefault().post(TokenExpiredEvent(false))
        }
    }

    private fun updateAuthView() {
        // The status codes are compared against the state values of UserEntity.AuthStatus, so a
        // code outside these four falls to the else branch.
        val userInfo = UserCacheModel.getInstance().getUser()
        val authStatus = userInfo.auditStatus
        when (authStatus) {
            UserEntity.AuthStatus.NO_AUTH.state -> {//未注册
                iv_register_bg.setImageResource(R.drawable.ic_register_unregister)
                tv_content.text = MessageFormat.format(getString(R.string.str_register_content_1), getString(R.string.app_name))
                tv_summary.visibility = View.GONE
                btn_register.text = getString(R.string.str_register_submit)
                btn_register.visibility = View.VISIBLE
            }
            UserEntity.AuthStatus.AUTH_PROCESSING.state -> {//审核中
                iv_register_bg.setImageResource(R.drawable.ic_register_processing)
                tv_content.text = getString(R.string.str_register_content_3)
                // submitTime falls back to the current time when null, so the summary always
                // contains a formatted date.
                val format = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                val date: String = format.format(UserCacheModel.getInstance().getUser().submitTime ?: Date())
                val message = MessageFormat.format(getString(R.string.str_register_summary_3), date)
                val spannableStringBuilder = SpannableStringBuilder()
                // The formatted date holds only digits, "/", ":" and a space, none of them regex
                // metacharacters, so it matches literally. For a message like "Submitted at D,
                // please wait", splitting on D gives "Submitted at " and ", please wait", and the
                // date is put back between them in colour.
                val split = Regex(date).split(message, 2)
                val spannableString = SpannableString(date)
                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_register))
                spannableString.setSpan(colorSpan, 0, date.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // If the template does not contain the date, the split yields one part and the
                // plain message is shown without highlighting.
                if (split.size > 1) {
                    spannableStringBuilder.append(split[0]).append(spannableString).append(split[1])
                } else {
                    spannableStringBuilder.append(message)
                }
                tv_summary.text = spannableStringBuilder
                tv_summary.visibility = View.VISIBLE
                btn_register.visibility = View.GONE
            }
            UserEntity.AuthStatus.AUTH_FAIL.state -> {//审核驳回
                iv_register_bg.setImageResource(R.drawable.ic_register_rejected)
                tv_content.text = getString(R.string.str_register_content_4)
                // A null failMsg is formatted as an empty reason rather than the text "null".
                val reason = MessageFormat.format(getString(R.string.str_register_summary_4), userInfo.failMsg ?: "")
                tv_summary.text = reason
                tv_summary.visibility = View.VISIBLE
                btn_register.text = getString(R.string.str_register_btn_4)
                btn_register.visibility = View.VISIBLE
            }
            UserEntity.AuthStatus.AUTH_SUCCESS.state -> {//审核成功
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            else -> {
                // An unknown status only shows a toast; the image, texts and button keep whatever
                // they showed before.
                ToastUtil.show(this, "司机状态无效：$authStatus")
            }
        }
    }

    private fun loadRegisterInfo() {
        // Every observer path in initView calls dismissLoadingDialog, so each request started here
        // ends by hiding the loading dialog.
        showLoading()
        mRegisterViewModel.getRegisterInfo(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                // Other result codes from the web page leave the current status view as it is.
                if (Activity.RESULT_OK == resultCode) {// 注册网页返回后刷新状态
                    loadRegisterInfo()
                }
            }
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RegisterActivity::class.java))
        }
    }
}
