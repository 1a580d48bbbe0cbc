/*
 * Holds a started flag and an insertion-ordered set of observers. start sets the flag and calls
 * every observer's onStatusChanged with "tracking", again on each call. Re-adding an equal
 * observer does nothing.
 */
package com.bralevex.library.http.tracker

import com.bralevex.library.http.observer.RecordObserver

/** Tells its observers once it starts following the device's status during a recording. */
object StatusTracker {
    private val observers = LinkedHashSet<RecordObserver>()
    var started = false
        private set

    fun addObserver(observer: RecordObserver) {
        observers.add(observer)
    }

    fun start() {
        started = true
        observers.forEach { it.onStatusChanged("tracking") }
    }
}
