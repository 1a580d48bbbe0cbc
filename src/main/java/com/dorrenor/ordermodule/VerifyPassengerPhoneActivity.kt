/*
 * start opens the screen for a result with the passenger's name, initView puts the name into the
 * hint, and the confirm button runs verify, which checks the length locally and then asks the
 * backend.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.http.message.MessageHelper
import com.fenrano.api.DriverDataManager
import com.torsavio.module.basecommon.base.BaseKoinActivity

/**
 * Before the trip starts the driver enters the last four digits of the passenger's phone; the
 * backend checks them against the current order. The screen ends with RESULT_OK once they match.
 */
class VerifyPassengerPhoneActivity : BaseKoinActivity() {

    override fun getLayoutId(): Int = R.layout.activity_verify_passenger_phone

    override fun getBarTitle(): String = getString(R.string.str_verify_passenger)

    override fun initView() {
        // A missing name becomes an empty string in the formatted hint.
        findViewById<TextView>(R.id.tv_hint).text =
            getString(R.string.str_verify_passenger_hint, intent.getStringExtra(EXTRA_PASSENGER_NAME).orEmpty())
    }

    override fun registerListener() {
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener { verify() }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    private fun verify() {
        val tail = findViewById<EditText>(R.id.et_phone_tail).text.toString().trim()
        // Only the length is checked here: " 1234 " trims to four characters and is sent, while
        // "123" shows the hint and sends nothing.
        if (tail.length != 4) {
            MessageHelper.show(this, getString(R.string.str_verify_passenger_hint_tail))
            return
        }
        // With no current order the number is empty, and the request is still sent.
        val orderNo = DriverDataManager.getInstance().getCurrentOrderEntity()?.orderNo.orEmpty()
        // Errors show the server's msg and keep the screen open; leaving by back gives the caller
        // the platform's RESULT_CANCELED.
        LxHttpUtil.exec(lxApi.verifyPassengerPhone(RequestUtil.create(mapOf("orderNo" to orderNo, "phoneTail" to tail))),
            this, true, onSuccess = {
                setResult(RESULT_OK)
                finish()
            }, onHttpError = { MessageHelper.show(this, it.msg) }, onApiException = { MessageHelper.show(this, it.msg) })
    }

    companion object {
        private const val EXTRA_PASSENGER_NAME = "passenger_name"

        fun start(activity: Activity, passengerName: String?, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, VerifyPassengerPhoneActivity::class.java)
                .putExtra(EXTRA_PASSENGER_NAME, passengerName), requestCode)
        }
    }
}
