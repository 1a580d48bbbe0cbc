/*
 * Turns a throwable into a report of its stack trace and writes any report's text to the error
 * log; a report whose text is null is dropped.
 */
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

    /** A titled report of lines under a description. */
    @JvmStatic
    fun report(title: String, lines: List<String>, description: String) = report(CommonMsg.create(lines, title, description))

    @JvmStatic
    fun report(msg: IReport) {
        msg.toReportString()?.let { LogUtil.e(it) }
    }
}
