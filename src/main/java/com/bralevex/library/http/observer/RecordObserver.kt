/*
 * Writes recording and status events to the log at info level under the RecordObserver tag; it
 * keeps no state and changes nothing.
 */
package com.bralevex.library.http.observer

import com.bralevex.library.log.LogUtil

/** Logs the trip recording's starts and stops and the device status changes met meanwhile. */
object RecordObserver {
    fun onRecordStarted(orderNo: String) = LogUtil.i("RecordObserver", "record started: $orderNo")

    fun onRecordStopped(orderNo: String) = LogUtil.i("RecordObserver", "record stopped: $orderNo")

    fun onStatusChanged(status: String) = LogUtil.i("RecordObserver", "status: $status")
}
