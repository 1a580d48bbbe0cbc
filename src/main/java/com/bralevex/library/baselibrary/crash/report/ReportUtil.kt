package com.bralevex.library.baselibrary.crash.report

import android.util.Log
import com.bralevex.library.log.LogUtil

/**
 * Sends reports to the app's log.
 */
object ReportUtil {

    @JvmStatic
    fun reportThrowable(e: Throwable) {
        report(CommonMsg.create(listOf(Log.getStackTraceString(e)), "crash", "stack trace"))
    }

    @JvmStatic
    fun report(msg: IReport) {
        msg.toReportString()?.let { LogUtil.e(it) }
    }
}
