/*
 * Registered as activity lifecycle callbacks, it pushes each created screen onto activityStack and
 * drops it on destroy, counts started screens to tell front and back changes, and remembers the
 * resumed screen. Whitelisted classes are never pushed or counted, though they can still become
 * the foreground screen.
 */
package com.bralevex.library.util.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import java.util.Stack

/**
 * Keeps the stack of open screens and tells (FrontBackstage on the event bus) when the app comes
 * to the front or goes to the background. Screens on the whitelist (passing ones such as the
 * launcher) are left out of both.
 */
object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {

    /**
     * Holds fully qualified class names, since tracked compares against javaClass.name; a simple
     * name never matches.
     */
    private val whitelist = HashSet<String>()
    private val activityStack = Stack<Activity>()
    /**
     * Number of tracked screens between start and stop. Moving from screen A to B starts B before
     * A stops, so the count goes 1, 2, 1 and no event is posted.
     */
    private var startedCount = 0
    private var foreground: Activity? = null

    /** The app came to the front (isFront) or went to the background. */
    data class FrontBackstage(val isFront: Boolean)

    fun addWhitelist(className: String) {
        whitelist.add(className)
    }

    /** Finishes every open screen except those of the given classes. */
    fun clearStackExcept(keep: List<Class<*>>) {
        // filter builds a separate list first, so finishing does not iterate the stack that
        // onActivityDestroyed later shrinks; only exact classes are kept, not their subclasses.
        activityStack.filter { it.javaClass !in keep }.forEach { it.finish() }
    }

    /** Finishes every open screen except those whose class has one of the given simple names. */
    fun clearStackExceptStr(keep: List<String>) {
        activityStack.filter { it.javaClass.simpleName !in keep }.forEach { it.finish() }
    }

    /**
     * Returns the live stack, not a copy.
     */
    fun getActivityStack(): Stack<Activity> = activityStack

    /** The screen resumed last and not paused since, if any. */
    fun getForegroundActivity(): Activity? = foreground

    private fun tracked(activity: Activity) = activity.javaClass.name !in whitelist

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (tracked(activity)) {
            activityStack.push(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (tracked(activity) && startedCount++ == 0) {
            EventBus.getDefault().post(FrontBackstage(true))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (tracked(activity) && --startedCount == 0) {
            EventBus.getDefault().post(FrontBackstage(false))
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        foreground = activity
    }

    override fun onActivityPaused(activity: Activity) {
        if (foreground === activity) foreground = null
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
