/*
 * Forwards the start, resume, pause, stop and destroy events of whatever Lifecycle this observer
 * is added to onto the matching MapController method, one for one. ON_CREATE is not forwarded, and
 * with a null controller every callback does nothing.
 */
package com.dorrenor.ordermodule.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.torsavio.library.dmap.MapController

/** Hands the screen's lifecycle on to its map. */
class MapViewLifeCycle(private val mapController: MapController?) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        mapController?.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mapController?.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        mapController?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        mapController?.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        mapController?.onDestroy()
    }
}
