/*
 * Installs a process-wide uncaught exception handler that writes the stack trace to a crash file
 * through CrashUtil, reports it via ReportUtil, then schedules a relaunch of the splash route and
 * kills the process. init must run before any crash, because the handler and restartApp both read
 * the stored Application.
 */
package com.bralevex.library.baselibrary.crash

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.bralevex.library.baselibrary.crash.report.ReportUtil
import com.bralevex.library.baselibrary.utils.RouterUtil
import com.bralevex.library.log.LogUtil
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.io.use
import kotlin.system.exitProcess

object CrashHandler {

    /**
     * Set only by init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var sApplication: Application

    private fun saveToFile(e: Throwable?) {
        if (null != e) {
            // The PrintWriter is flushed before the StringWriter is read, so the whole trace
            // reaches the crash file; use closes both writers afterwards.
            StringWriter().use { stringWriter ->
                PrintWriter(stringWriter).use {
                    e.printStackTrace(it)
                    it.flush()
                    CrashUtil.saveCrashToFile(
                        sApplication,
                        stringWriter.toString()
                    )
                }
            }
        }

    }

    fun init(application: Application) {
        sApplication = application
        // Kept so the handler that was installed earlier still receives the crash after this one.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            try {
                saveToFile(e)
                ReportUtil.reportThrowable(e)
            } catch (e: Throwable) {
                LogUtil.e(e)
            }
            // The restart is scheduled before the previous handler runs, since that one may end
            // the process.
            try {
                restartApp()
            } catch (e: Throwable) {
                LogUtil.e(e)
            }
            defaultHandler?.uncaughtException(t, e)

            try {
                Thread.sleep(1000L)
            } catch (thread: InterruptedException) {
                LogUtil.e(t)
            }
        }
    }

    private fun restartApp() {
        NotificationManagerCompat.from(sApplication).cancelAll()  // 清除通知栏所有通知
        val alarm: AlarmManager = sApplication.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The splash activity class is resolved from its router path; the one-shot PendingIntent
        // fires a single time when the RTC alarm goes off one second later.
        val reStartIntent= RouterUtil.getPostcard("/app/splash").destination
        val intent = Intent(sApplication,reStartIntent)
        intent.flags=0
        val restartIntent = PendingIntent.getActivity(sApplication, 0, intent,
            PendingIntent.FLAG_ONE_SHOT);
        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        android.os.Process.killProcess(android.os.Process.myPid()) // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        exitProcess(0);
    }
}
