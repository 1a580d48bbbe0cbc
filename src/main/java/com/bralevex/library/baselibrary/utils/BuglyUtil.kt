/*
 * Both forms end in ReportUtil.reportThrowable; a message is wrapped in a new Exception, whose
 * stack trace then points here.
 */
package com.bralevex.library.baselibrary.utils

import com.bralevex.library.baselibrary.crash.report.ReportUtil

/**
 * Crash reporting of caught exceptions, through the app's report channel.
 */
object BuglyUtil {

    @JvmStatic
    fun postCatchedException(e: Throwable) {
        ReportUtil.reportThrowable(e)
    }

    @JvmStatic
    fun postCatchedException(message: String) = postCatchedException(Exception(message))
}
