/*
 * Registered as one observer, it relays each event to every component and reaches single ones by
 * tag through get and toggle.
 */
package com.dorrenor.ordermodule.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/** A screen's components by name: each lifecycle event reaches all of them, in the order added. */
class LifeCycleComponentContainer<T : DefaultLifeCycleComponent> : LifecycleObserver {
    private val components = LinkedHashMap<String, T>()

    /**
     * A tag already present is replaced by the new component but keeps its original place in the
     * order.
     */
    fun addComponents(map: Map<String, T>) = components.putAll(map)

    operator fun get(tag: String): T? = components[tag]

    /** Starts the named component's work; an unknown name is ignored. */
    fun toggle(tag: String) {
        components[tag]?.toggle()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        components.values.forEach { it.onLifecycleEvent(owner, event) }
    }
}
