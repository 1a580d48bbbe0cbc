package com.bralevex.library.util.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Stack

/**
 * Keeps the stack of open screens. Screens on the whitelist (passing ones such as the launcher)
 * are left out of it.
 */
object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {

    private val whitelist = HashSet<String>()
    private val activityStack = Stack<Activity>()

    fun addWhitelist(className: String) {
        whitelist.add(className)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity.javaClass.name !in whitelist) {
            activityStack.push(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
