/*
 * Runs once per launch. It starts the config fetch, then either routes at once or waits for the
 * consent dialog to be dismissed. Routing picks one ARouter path from the cached sign-in and audit
 * state and finishes the splash only when that screen is reached.
 */
package com.torsavio.module.business.ui

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.http.prefs.Prefs
import com.alibaba.android.arouter.launcher.ARouter
import com.torsavio.module.basecommon.base.MarsActivity
import com.torsavio.module.basecommon.config.ConfigHelper
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.business.R
import com.torsavio.module.login.ProtocolDialog

/**
 * Launcher. Until the driver has agreed to the user agreement and privacy policy it shows
 * ProtocolDialog (agree goes on, disagree closes the app); then it opens the main screen when an
 * approved driver is signed in, the registration screen for any other driver, else the sign-in
 * screen.
 */
@Route(path = "/app/splash")
class SplashActivity : MarsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The consent dialog's links read the agreement URLs from the config.
        ConfigHelper.loadConfig()
        // Nothing in this class writes this flag; it is only read here.
        if (Prefs.getBoolean(PROTOCOL_DIALOG_SHOWED, false)) {
            goOn()
        } else {
            val dialog = ProtocolDialog(this)
            // Routing waits for the dismissal, whatever closed the dialog.
            dialog.setOnDismissListener { goOn() }
            dialog.show()
        }
    }

    private fun goOn() {
        val path = when {
            // A signed-out driver goes to sign-in before the cached user's audit state is ever
            // read.
            !UserCacheModel.getInstance().isLogin() -> "/login/code"
            // Only AUTH_SUCCESS reaches home. Any other audit state value goes to registration.
            UserCacheModel.getInstance().getUser().auditStatus == UserEntity.AuthStatus.AUTH_SUCCESS.state -> "/app/home"
            else -> "/app/register"
        }
        ARouter.getInstance().build(path).navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                // The splash closes only once the target screen is reached, so on a lost route it
                // stays open.
                finish()
            }

            override fun onLost(postcard: Postcard) {
                // No screen at that route yet: show the route taken.
                findViewById<TextView>(R.id.tv_route).text = postcard.path
            }
        })
    }

    companion object {
        /**
         * The Prefs key of the consent flag.
         */
        const val PROTOCOL_DIALOG_SHOWED = "PROTOCOL_DIALOG_SHOWED"
    }
}
