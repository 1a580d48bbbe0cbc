/*
 * A settings screen, reachable through the ARouter path "/setting/index", whose tabs each log a
 * Umeng event and then open the account, self-check or about pages. The log-out button asks for
 * confirmation in a MarsAlertDialog. On OK, it posts TokenExpiredEvent(false) on the default
 * EventBus, and the actual sign-out is left to whoever subscribes to that event.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.dialog.MarsAlertDialog
import com.torsavio.module.basecommon.entity.event.TokenExpiredEvent
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.uicomponent.custom.layout.SettingTabLayout
import org.greenrobot.eventbus.EventBus
import com.bralevex.library.http.ext.onClick
import com.bralevex.library.http.util.UmengUtil

@Route(path = "/setting/index")
class SettingActivity : BaseBarActivity() {

    override fun getNavigationIcon(): Int = R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit = {
            onBackPressed()
        }

    override fun getBarTitle(): String = getString(R.string.str_setting)

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun registerListener() {
        findViewById<SettingTabLayout>(R.id.ll_account_security)?.onClick {
            UmengUtil.onEvent(R.string.umeng_click_safety)
            navigateTo(AccountActivity::class.java)
        }

        findViewById<SettingTabLayout>(R.id.ll_detection)?.onClick {
            UmengUtil.onEvent(R.string.umeng_click_test)
            // Passes this screen to SelfTestActivity.start, which launches the check screen from
            // it.
            SelfTestActivity.start(this)
        }

        findViewById<SettingTabLayout>(R.id.ll_about)?.onClick {
            UmengUtil.onEvent(R.string.umeng_click_us)
            navigateTo(AboutUsActivity::class.java)
        }
        findViewById<Button>(R.id.btn_log_out)?.onClick {
            UmengUtil.onEvent(R.string.umeng_click_out)
            val builder = MarsAlertDialog.Builder(this)
            builder.setMessage(getString(R.string.str_sign_out_confirm))
            builder.setPositiveText(getString(R.string.str_ok))
            builder.setPositiveListener(LogOutConfirmListener)
            // The cancel button is given text but no listener here.
            builder.setNegativeText(getString(R.string.str_cancel))
            builder.build().show()
        }

    }

    /**
     * Overridden with an empty body, so any intent passed to handleIntent is ignored.
     */
    override fun handleIntent(intent: android.content.Intent) {
    }

    /**
     * A stateless singleton, so one instance serves every dialog built here. It ignores both which
     * and dialog, and only posts the event.
     */
    object LogOutConfirmListener : MarsAlertDialog.OnPositiveClickListener {
        override fun onClick(which: String?, dialog: MarsAlertDialog) {
            EventBus.getDefault().post(TokenExpiredEvent(false))
        }
    }

}
