/*
 * Subclasses override only the hooks they need; the rest do nothing.
 */
package com.dorrenor.ordermodule.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * A part of a screen that follows the screen's lifecycle: each event reaches the matching on*
 * method; toggle starts what the part does on demand.
 */
open class DefaultLifeCycleComponent : LifecycleObserver {

    /**
     * Registering a component directly and through a LifeCycleComponentContainer would deliver
     * each event twice, since both have an ON_ANY method that calls these hooks.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        // Events arrive as concrete values; the else branch only completes the when over ON_ANY.
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreate(owner)
            Lifecycle.Event.ON_START -> onStart(owner)
            Lifecycle.Event.ON_RESUME -> onResume(owner)
            Lifecycle.Event.ON_PAUSE -> onPause(owner)
            Lifecycle.Event.ON_STOP -> onStop(owner)
            Lifecycle.Event.ON_DESTROY -> onDestroy(owner)
            else -> {}
        }
    }

    open fun onCreate(owner: LifecycleOwner) {}
    open fun onStart(owner: LifecycleOwner) {}
    open fun onResume(owner: LifecycleOwner) {}
    open fun onPause(owner: LifecycleOwner) {}
    open fun onStop(owner: LifecycleOwner) {}
    open fun onDestroy(owner: LifecycleOwner) {}
    /**
     * Not tied to any event; only a call such as LifeCycleComponentContainer.toggle runs it.
     */
    open fun toggle() {}
}
