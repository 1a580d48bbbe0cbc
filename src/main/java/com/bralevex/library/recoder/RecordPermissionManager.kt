/*
 * Holds one shared flag; only setShowing changes it, and it starts false.
 */
package com.bralevex.library.recoder

/** Whether the request for the microphone (to record the trip) is on screen. */
object RecordPermissionManager {
    var isShowing = false
        private set

    @JvmStatic
    fun setShowing(showing: Boolean) {
        isShowing = showing
    }
}
