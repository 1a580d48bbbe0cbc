/*
 * Shows the about screen: the app name and version, a logo chosen by how light the root background
 * is, links to the user agreement and privacy policy, and a manual update check. initView picks
 * the logo, initData writes the plain version text, and initListeners wires the taps. Tapping the
 * version five times in quick succession replaces it with a longer version string. The tap counter
 * and the last tap time are the only state, and they carry over from one tap to the next.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.business.webview.WebViewActivity
import com.bralevex.library.http.appconfig.AppConfig
import com.bralevex.library.http.ext.onClick
import com.bralevex.library.http.util.ToastUtil
import com.bralevex.library.http.update.UpdateManager
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.http.resource.ColorHelper
import com.bralevex.library.http.prefs.Prefs
import com.bralevex.library.http.util.UmengUtil
import kotlinx.android.synthetic.main.activity_about_us.*

import java.text.SimpleDateFormat
import java.util.Locale

class AboutUsActivity : BaseBarActivity() {
    /**
     * 记录版本号点击多少次
     */
    private var tapCount = 0

    /**
     * 点击版本号时间
     */
    private var lastTapTime: Long = 0


    /**
     * Reads the root layout's background colour and sets the light or dark logo to match. Any
     * exception is swallowed, for example when the background is not a ColorDrawable and the cast
     * fails, so the icon from the layout stays.
     */
    private fun updateLogo() {
        try {
            val background = findViewById<LinearLayout>(R.id.view_root)
                .background as ColorDrawable
            if (ColorHelper.isLightColor(background.color)) {
                //浅色主题图片
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_logo_light)

            } else {
                //深色主题图片
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_logo_dark)
            }
        } catch (e: Exception) {

        }

    }

    /**
     * 版本号计数
     */
    private fun countVersionTap() {
        // A tap within 2000 ms of the previous one extends the streak, and a longer gap restarts
        // it at 1. For example, taps at 0, 1.5, 3.0, 4.2 and 5.9 seconds count 1 to 5, while a 2.1
        // s gap anywhere resets the count to 1.
        tapCount = if (System.currentTimeMillis() - lastTapTime < 2000) {
            tapCount + 1
        } else {
            1
        }
        if (tapCount >= 5) {
            // Resetting to 0 means another five quick taps are needed before the long text is
            // written again.
            tapCount = 0
            showVersionText(true)
        }
        // The time is stored after every tap, including the fifth, so each gap is measured from
        // the tap just before it.
        lastTapTime = System.currentTimeMillis()
    }


    override fun isDarkToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int =
        R.layout.activity_about_us

    override fun initView() {
        updateLogo()
    }

    override fun initListeners() {
        tv_version.onClick {
            countVersionTap()
        }
        ll_service_agreement.onClick {
            // Only a null URL shows the retry toast; any non-null value is passed to the web view
            // as it is.
            var usePact = AppConfig.getInstance().getConfig().userPactUrl
            if (usePact != null) {
                WebViewActivity.start(this@AboutUsActivity, usePact)
            } else {
                ToastUtil.show(this, "网络开小差了，请稍后重试。")
            }

        }
        ll_software_usage_agreement_and_privacy_policy.onClick {
            var privacyPact = AppConfig.getInstance().getConfig().privacyPactUrl
            if (privacyPact != null) {
                WebViewActivity.start(this@AboutUsActivity, privacyPact)
            } else {
                ToastUtil.show(this, "网络开小差了，请稍后重试。")
            }

        }
        ll_check_version.onClick {
            //版本检查
            UmengUtil.onEvent(com.torsavio.module.loginmodule.R.string.umeng_click_newapp)
            // Records the analytics event first, then starts the update check with this activity
            // as its context.
            UpdateManager.getInstance().checkUpdate(true, this@AboutUsActivity)
        }

    }

    override fun getBarTitle(): String = getString(R.string.str_about_us)

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit = { finishActivity() }

    override fun initData(savedInstanceState: Bundle?) {
        // Shows the short form at start; the long form comes only from countVersionTap.
        showVersionText(false)
    }

    /**
     * 展示版本信息
     */
    private fun showVersionText(debug: Boolean) {
        val builder = StringBuilder(getString(R.string.app_name))
        // The short form is the app name, " V" and the version name, for example "Name V1.2.0".
        builder.append(" V").append(ParamConfig.versionName)
        if (debug) {
            // The long form adds three underscore-separated fields: the fixed 269, a fixed
            // millisecond value formatted as yyyyMMddHHmmss in the default locale, and the "env"
            // preference, which reads 9 when it is unset.
            val env: Int = Prefs.getInt("env", 9)
            val format =
                SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            builder.append("_").append(269)
            builder.append("_").append(format.format(1604893670315L))
            builder.append("_").append(env)
        }
        tv_version.text = builder
    }

    override fun handleIntent(intent: Intent) {

    }




}
