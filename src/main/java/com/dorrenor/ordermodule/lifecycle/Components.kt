/*
 * Four screen parts built on DefaultLifeCycleComponent, each acting on one lifecycle event or on
 * toggle: EventBus registration from create to destroy, location updates on each resume, a
 * permission request on create, and trip recording on toggle.
 */
package com.dorrenor.ordermodule.lifecycle

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.recoder.RecordPermissionManager
import com.torsavio.module.basecommon.utils.location.LocationHelper
import org.greenrobot.eventbus.EventBus

/** The screen on the event bus while it exists. */
class EventBusComponent(private val activity: Activity) : DefaultLifeCycleComponent() {
    override fun onCreate(owner: LifecycleOwner) {
        // The check avoids EventBus throwing when the screen is already registered.
        if (!EventBus.getDefault().isRegistered(activity)) EventBus.getDefault().register(activity)
    }

    override fun onDestroy(owner: LifecycleOwner) = EventBus.getDefault().unregister(activity)
}

/** Keeps the device's position coming while the screen shows. */
class LocationComponent(private val activity: Activity) : DefaultLifeCycleComponent() {
    /**
     * startLocation runs on every resume; nothing here stops it.
     */
    override fun onResume(owner: LifecycleOwner) = LocationHelper.getInstance().startLocation()
}

/** Asks for the location and microphone permissions the trip needs, when missing. */
class PermissionComponent(private val activity: Activity) : DefaultLifeCycleComponent() {
    override fun onCreate(owner: LifecycleOwner) {
        val missing = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO)
            .filterNot { PermissionManager.getInstance().hasPermission(activity, it) }
        // Only missing permissions are requested; the answer reaches the screen's
        // onRequestPermissionsResult with REQUEST_PERMISSIONS as its code.
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_PERMISSIONS)
    }

    companion object {
        const val REQUEST_PERMISSIONS = 102
    }
}

/** Records the order's trip: toggle starts it once the microphone may be used. */
class RecordComponent(private val activity: Activity, private val orderNo: String?) : DefaultLifeCycleComponent() {
    override fun toggle() {
        // No order number, or a recording already running for it, makes toggle do nothing, so
        // repeated toggles start one recording.
        if (orderNo.isNullOrEmpty() || AudioRecorderManager.isRecording(orderNo)) return
        if (PermissionManager.getInstance().hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            AudioRecorderManager.startRecordAudio(orderNo, activity)
        } else {
            // Without the microphone nothing is requested here; only the shared flag is raised.
            RecordPermissionManager.setShowing(true)
        }
    }
}
