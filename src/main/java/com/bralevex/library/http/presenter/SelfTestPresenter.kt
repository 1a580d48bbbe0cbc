/*
 * startTest marks every row as testing, then runs the checks in the order NETWORK, LOCATION,
 * ACCOUNT, WORK. Each check first posts a running message. Its report posts the result and starts
 * the next check, so a failure never stops the chain. The two server checks wait for their reply
 * before moving on.
 */
package com.bralevex.library.http.presenter

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.http.ext.exec
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.torsavio.module.business.ui.SelfTestActivity
import org.koin.core.context.GlobalContext

/**
 * The self-test's four checks, one after another: the device's network, the location service, the
 * driver's account on the server (normal) and the work status on the server (online). Each step
 * goes to the screen as a message on its handler (MSG_*: arg1 the row, arg2 1 = passed).
 */
class SelfTestPresenter(private val owner: LifecycleOwner, private val handler: Handler,
                        private val activity: SelfTestActivity) {

    fun startTest() {
        activity.startTesting()
        for (index in NETWORK..WORK) activity.startTabAnimation(index)
        check(NETWORK)
    }

    private fun check(index: Int) {
        handler.sendMessage(handler.obtainMessage(MSG_RUNNING, index, 0))
        // The api is fetched from Koin on every step, the local ones included.
        val api = GlobalContext.get().get<LxApi>()
        // Any index past ACCOUNT runs the work-status check, which passes for any non-null status
        // other than OFFLINE.
        when (index) {
            // No active network counts as a failure.
            NETWORK -> report(index, (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .activeNetworkInfo?.isConnected == true)
            LOCATION -> report(index, LocationHelper.getInstance().isLocationEnabled(activity))
            // Passes only when the driver's status equals NORMAL's state; a null user fails.
            ACCOUNT -> api.getUserInfo().exec(owner, onSuccess = { report(index, it?.driverStatus == UserEntity.DriverStatus.NORMAL.state) },
                onHttpError = { report(index, false) }, onApiException = { report(index, false) })
            else -> api.workStatus().exec(owner, onSuccess = { report(index, it != null && it != UserEntity.WorkStatus.OFFLINE.state) },
                onHttpError = { report(index, false) }, onApiException = { report(index, false) })
        }
    }

    private fun report(index: Int, passed: Boolean) {
        handler.sendMessage(handler.obtainMessage(MSG_RESULT, index, if (passed) 1 else 0))
        // For example, report(1, true) sends MSG_RESULT with arg1 1 and arg2 1 and then checks
        // ACCOUNT; report(3, …) sends MSG_DONE instead.
        if (index < WORK) check(index + 1) else handler.sendEmptyMessage(MSG_DONE)
    }

    companion object {
        const val MSG_RUNNING = 1
        const val MSG_RESULT = 2
        const val MSG_DONE = 3
        private const val NETWORK = 0
        private const val LOCATION = 1
        private const val ACCOUNT = 2
        private const val WORK = 3
    }
}
