/*
 * A started service that puts itself in the foreground with an ongoing, low-importance
 * notification. The companion's start and stop are the ways in and out.
 */
package com.torsavio.module.business.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.torsavio.module.business.R

/**
 * Keeps the app in the foreground while the driver works, with its ongoing notification.
 */
class ForegroundService : Service() {

    /**
     * Runs on every start call. Repeated starts post the same notification under the same id, not
     * a second one.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O. Creating an existing channel again does
        // not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.str_foreground_running))
            .setOngoing(true)
            .build()
        // A service begun with startForegroundService must call startForeground within a few
        // seconds or the system stops the app. This call therefore runs on every start.
        startForeground(NOTIFICATION_ID, notification)
        // If the process is killed, START_STICKY has the system restart the service with a null
        // intent, which this method accepts and never reads.
        return START_STICKY
    }

    /**
     * Not bindable; the companion's start and stop are the only way to use it.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val CHANNEL = "work"
        private const val NOTIFICATION_ID = 1001

        @JvmStatic
        fun start(context: Context) =
            ContextCompat.startForegroundService(context, Intent(context, ForegroundService::class.java))

        /**
         * stopService returns false when the service was not running.
         */
        @JvmStatic
        fun stop(context: Context) = context.stopService(Intent(context, ForegroundService::class.java))
    }
}
