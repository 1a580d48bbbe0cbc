/*
 * Reads the agreement from the intent extra and shows its title and content. Agree sends the grant
 * request with the agreement's id. Only on success does it clear MainPresenter's pending
 * agreement, post ACTION_START and close.
 */
package com.torsavio.module.business.ui

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.message.MessageHelper
import com.fenrano.api.MainPresenter
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.base.MarsActivity
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.business.R
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

/**
 * The driver's agreement that going online asks for while it is not granted
 * (EXTRA_SECURE_PROTOCOL). Agreeing grants it on the backend, and going online proceeds.
 */
@Route(path = "/app/secure_protocol")
class SecureProtocolActivity : MarsActivity() {

    private val lxApi by inject<LxApi>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_secure_protocol)
        // The cast is to a non-null type, so opening this screen without the extra throws here.
        val protocol = intent.getSerializableExtra(EXTRA_SECURE_PROTOCOL) as DriverProtocolResponse
        findViewById<TextView>(R.id.tv_title).text = protocol.title
        findViewById<TextView>(R.id.tv_content).text = protocol.content
        findViewById<TextView>(R.id.btn_agree).setOnClickListener {
            // The request body is built from a map holding only the agreement's id.
            lxApi.grantProtocol(RequestUtil.create(mapOf("id" to protocol.id))).exec(this, onSuccess = {
                MainPresenter.setSecureProtocol(null)
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START))
                finish()
            }, onHttpError = { MessageHelper.show(this, it.msg) }, onApiException = { MessageHelper.show(this, it.msg) })
        }
    }

    companion object {
        /**
         * The key under which the caller puts the DriverProtocolResponse.
         */
        const val EXTRA_SECURE_PROTOCOL = "EXTRA_SECURE_PROTOCOL"
    }
}
