/*
 * Tracks the resumed activity in one static weak reference through ActivityLifecycleCallbacks. It
 * only works once registered with the Application. getTopActivity returns null whenever no
 * activity is resumed.
 */
package com.torsavio.module.business.toptip

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the screen on top (the resumed activity), where top tips are shown.
 */
class TopTipActivityLifecycle : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        // Weak, so holding the activity here does not keep it from being garbage-collected after
        // it is destroyed.
        topActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Identity check. Pausing some other activity leaves the current top in place; only
        // pausing the held one clears it.
        if (topActivity?.get() === activity) {
            topActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private var topActivity: WeakReference<Activity>? = null

        @JvmStatic
        fun getTopActivity(): Activity? = topActivity?.get()
    }
}
