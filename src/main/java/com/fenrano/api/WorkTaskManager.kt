/*
 * A single main-thread runnable reschedules itself after each run. start clears any queued run
 * before posting, so calling it twice still leaves one loop. stop removes the queued run.
 */
package com.fenrano.api

import android.os.Handler
import android.os.Looper
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.torsavio.module.business.tcp.TcpUtil

/**
 * The tasks that run while the driver works: the position goes to the backend every
 * UPLOAD_INTERVAL over the TCP connection (TcpUtil decides by work status what it sends).
 */
object WorkTaskManager {

    /**
     * In milliseconds: 10 seconds between uploads.
     */
    private const val UPLOAD_INTERVAL = 10_000L
    private val handler = Handler(Looper.getMainLooper())

    private val uploadLocation = object : Runnable {
        override fun run() {
            // With no last location this round sends nothing, but it still reschedules.
            LocationHelper.getInstance().getLastLocation()?.let { TcpUtil.instance.uploadLocation(it) }
            handler.postDelayed(this, UPLOAD_INTERVAL)
        }
    }

    fun start() {
        handler.removeCallbacks(uploadLocation)
        handler.post(uploadLocation)
    }

    fun stop() = handler.removeCallbacks(uploadLocation)
}
