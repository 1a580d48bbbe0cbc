/*
 * A successful sendVerificationCode posts its reply and starts a 60 s countdown. The countdown
 * posts whole seconds left to timerTick and, at the end, true to completed. bindAlipay posts the
 * code, then the reply. Errors show on the activity through MessageHelper. Call setActivity first,
 * because requests use it as lifecycle owner. exec's callbacks must run on the main thread, for
 * setValue and CountDownTimer.
 */
package com.bralevex.library.http.viewmodel

import android.app.Activity
import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.message.MessageHelper
import com.torsavio.module.basecommon.LxApi

/**
 * Binding an Alipay account with an SMS code: sends the code (then counts down until it may be
 * sent again) and submits the account with the code. The screen observes the outcomes.
 */
class BaseBalanceViewModel(private val api: LxApi) : ViewModel() {
    /**
     * With null, requests get a null owner and show drops error messages.
     */
    private var activity: Activity? = null
    /**
     * Non-null only while a countdown runs; canResend reads it and onFinish resets it.
     */
    private var timer: CountDownTimer? = null
    private val verificationCode = MutableLiveData<Any?>()
    private val verify = MutableLiveData<Any?>()
    private val submitVerificationCode = MutableLiveData<String>()
    private val timerTick = MutableLiveData<Long?>()
    private val completed = MutableLiveData<Boolean>()

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun getVerificationCodeLiveData(): LiveData<Any?> = verificationCode
    fun getVerifyLiveData(): LiveData<Any?> = verify
    fun getSubmitVerificationCodeLiveData(): LiveData<String> = submitVerificationCode
    fun getTimerLiveData(): LiveData<Long?> = timerTick
    fun getCompletedLiveData(): LiveData<Boolean> = completed

    /** A code may be sent again once the last countdown ended. */
    fun canResend(): Boolean = timer == null

    fun sendVerificationCode(phone: String) {
        // An activity that is not a LifecycleOwner is passed as null. The countdown starts only
        // after the code was sent.
        api.sendAlipayCode(RequestUtil.create(mapOf("phone" to phone))).exec(activity as? LifecycleOwner, onSuccess = {
            verificationCode.value = it
            startCountdown()
        }, onHttpError = { show(it.msg) }, onApiException = { show(it.msg) })
    }

    fun bindAlipay(account: String, code: String) {
        // Posted before the request, so observers get the code even when the bind fails.
        submitVerificationCode.value = code
        api.bindAlipay(RequestUtil.create(mapOf("account" to account, "code" to code))).exec(activity as? LifecycleOwner,
            onSuccess = { verify.value = it }, onHttpError = { show(it.msg) }, onApiException = { show(it.msg) })
    }

    private fun show(msg: String?) {
        activity?.let { MessageHelper.show(it, msg) }
    }

    private fun startCountdown() {
        // A second successful send restarts the 60 s wait instead of running two timers.
        timer?.cancel()
        timer = object : CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, rounded down: 42 700 ms posts 42.
                timerTick.value = millisUntilFinished / 1000
            }

            override fun onFinish() {
                // Reset before completed is posted, so an observer of completed already sees
                // canResend() true.
                timer = null
                completed.value = true
            }
        }.start()
    }

    override fun onCleared() {
        // No tick or completed value is posted after the model is cleared.
        timer?.cancel()
    }

    companion object {
        const val COUNTDOWN_MILLIS = 60_000L
    }
}
