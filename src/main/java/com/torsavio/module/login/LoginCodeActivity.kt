/*
 * Builds the sign-in form, then switches it into number-confirm mode when IS_UPDATE_MOBILE is set.
 * Both buttons start with phone(), which validates the typed number. submit also needs a non-empty
 * code and sends the same phone-and-code body either to updateMobile or to login. Each failure
 * shows the server's message.
 */
package com.torsavio.module.login

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.RegexUtils
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.message.MessageHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.base.MarsActivity
import com.torsavio.module.basecommon.entity.UserEntity
import org.koin.android.ext.android.inject

/**
 * Sign-in by SMS code: phone number, "send code", the code, submit. On success the driver and the
 * token are stored and the main screen opens (the registration screen while the driver is not
 * approved). With IS_UPDATE_MOBILE (from InputNewMobileActivity, which passes the new number as
 * "mobile") the code confirms the driver's new number instead.
 */
@Route(path = "/login/code")
class LoginCodeActivity : MarsActivity() {

    private val lxApi by inject<LxApi>()
    private lateinit var etMobile: EditText
    private lateinit var etCode: EditText
    private var isUpdateMobile = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_code)
        etMobile = findViewById(R.id.et_mobile)
        etCode = findViewById(R.id.et_code)
        // Read only here, and submit checks it again to pick the request, so the mode stays fixed
        // while the screen lives.
        isUpdateMobile = intent.getBooleanExtra(IS_UPDATE_MOBILE, false)
        if (isUpdateMobile) {
            etMobile.setText(intent.getStringExtra(EXTRA_MOBILE))
            // Disabled so the code is checked against exactly the number passed in.
            etMobile.isEnabled = false
            findViewById<TextView>(R.id.tv_title).setText(R.string.str_confirm_new_mobile)
            findViewById<Button>(R.id.btn_login).setText(R.string.str_confirm)
        }
        findViewById<TextView>(R.id.tv_send_code).setOnClickListener { sendCode() }
        findViewById<Button>(R.id.btn_login).setOnClickListener { submit() }
    }

    /**
     * Spaces are removed before the check, so a number typed in groups passes as its digits. An
     * invalid one shows a message and yields null, which makes both callers stop.
     */
    private fun phone(): String? {
        val phone = etMobile.text.toString().replace(" ", "")
        if (RegexUtils.isMobileSimple(phone)) {
            return phone
        }
        MessageHelper.show(this, getString(R.string.str_wrong_mobile))
        return null
    }

    private fun sendCode() {
        val phone = phone() ?: return
        // Success only shows a message; this screen keeps no timer, so the code can be requested
        // again at once.
        lxApi.sendCode(RequestUtil.create(mapOf("phone" to phone))).exec(this,
            onSuccess = { MessageHelper.show(this, getString(R.string.str_code_sent)) },
            onHttpError = { MessageHelper.show(this, it.msg) },
            onApiException = { MessageHelper.show(this, it.msg) })
    }

    private fun submit() {
        val phone = phone() ?: return
        // Only emptiness is checked; the code's length and digits are left to the server.
        val code = etCode.text.toString().trim()
        if (code.isEmpty()) {
            MessageHelper.show(this, getString(R.string.str_input_code))
            return
        }
        val body = RequestUtil.create(mapOf("phone" to phone, "code" to code))
        if (isUpdateMobile) {
            // The cached user takes the new number and the screen closes, back to its caller.
            lxApi.updateMobile(body).exec(this, onSuccess = {
                val user = UserCacheModel.getInstance().getUser()
                user.phone = phone
                UserCacheModel.getInstance().save(user, false)
                finish()
            }, onHttpError = { MessageHelper.show(this, it.msg) }, onApiException = { MessageHelper.show(this, it.msg) })
        } else {
            lxApi.login(body).exec(this, onSuccess = {
                if (it != null) {
                    UserCacheModel.getInstance().save(it, true)
                    // Any audit status other than AUTH_SUCCESS goes to registration; finish then
                    // takes sign-in off the back stack.
                    val approved = it.auditStatus == UserEntity.AuthStatus.AUTH_SUCCESS.state
                    ARouter.getInstance().build(if (approved) "/app/home" else "/app/register").navigation(this)
                    finish()
                }
            }, onHttpError = { MessageHelper.show(this, it.msg) }, onApiException = { MessageHelper.show(this, it.msg) })
        }
    }

    companion object {
        const val IS_UPDATE_MOBILE = "IS_UPDATE_MOBILE"
        const val EXTRA_MOBILE = "mobile"
    }
}
