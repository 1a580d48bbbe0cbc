/*
 * Keeps one lazily built LocationPlatform behind a shared singleton and requests location
 * permission before each one-shot or interval request. Every request first calls setup, then
 * gathers the caller's callback through a ResultBuilder block. A nonzero permission code goes
 * straight to that callback with a null location. Otherwise the platform's success and failure are
 * passed on to the callback. stopLocation discards the platform, so the next request builds a new
 * one.
 */
package com.torsavio.module.location

import android.app.Activity
import android.app.Notification
import android.content.Context
import androidx.annotation.Keep
import com.bralevex.library.http.location.LocationPlatformFactory
import com.bralevex.library.location.common.LocationCallback
import com.bralevex.library.location.common.LocationPlatform
import com.bralevex.library.location.common.PermissionManager
import com.bralevex.library.location.common.entity.VenusLocation

@Keep
class LocationManager private constructor() {

    private var mMockEnable: Boolean = false

    @Keep
    companion object {
        val instance: LocationManager by lazy { LocationManager() }
    }

    /**
     * Returns this for chaining; the flag reaches the platform only at the next setup, which means
     * the next request.
     */
    fun mockEnable(enable: Boolean): LocationManager {
        mMockEnable = enable
        return this
    }

    private var mLocationPlatform: LocationPlatform? = null

    private fun setup(context: Context) {
        if (mLocationPlatform == null) {
            // Built from the application context, so the kept platform does not depend on the
            // Activity that first asked.
            mLocationPlatform = LocationPlatformFactory.create(context.applicationContext)
        }
        mLocationPlatform?.setMockEnable(mMockEnable)
    }

    fun stopLocation(target: String? = null) {
        mLocationPlatform?.stopIntervalLocation(target = target)
        // With the field cleared, the next setup creates a fresh platform and applies the mock
        // flag to it again.
        mLocationPlatform = null
    }

    fun requestLocationInterval(
        activity: Activity,
        mills: Long,
        target: String? = null,
        resultBuilder: ResultBuilder.() -> Unit
    ) {
        // The public overload always passes -1 and no notification, so the permission request gets
        // false.
        requestLocationInterval(
            activity,
            mills,
            -1,
            null,
            target,
            resultBuilder
        )
    }

    @Keep
    inner class ResultBuilder {
        /**
         * Stays null if the block never calls onLocationChanged; each call site uses ?., so
         * results are then dropped silently.
         */
        internal var mOnLocationChangedAction: ((Int, VenusLocation?) -> Unit)? = null

        /**
         *  @param Int 错误码
         */
        fun onLocationChanged(action: (Int, VenusLocation?) -> Unit) {
            mOnLocationChangedAction = action
        }
    }

    fun requestLocationOnce(
        activity: Activity,
        resultBuilder: ResultBuilder.() -> Unit
    ) {
        setup(activity)
        val result = ResultBuilder().apply {
            resultBuilder()
        }
        PermissionManager.getInstance().requestPermission(activity, false) {
            onResult { i ->
                if (i != 0) {
                    result.mOnLocationChangedAction?.invoke(i, null)
                } else {
                    // If stopLocation runs before the permission result arrives, the platform is
                    // null and the callback never fires.
                    mLocationPlatform?.requestLocationOnce(object : LocationCallback {
                        override fun onLocationChanged(location: VenusLocation) {
                            // Here i is the permission code, which must be 0, so a fix is reported
                            // as (0, location).
                            result.mOnLocationChangedAction?.invoke(i, location)
                        }

                        override fun onFail(i: Int) {
                            result.mOnLocationChangedAction?.invoke(i, null)
                        }

                    })
                }
            }
        }
    }

    /**
     *  @param notificationId 要注册的通知Id
     *  @param notification   通知内容
     */
    private fun requestLocationInterval(
        activity: Activity,
        mills: Long,
        notificationId: Int,
        notification: Notification?,
        target: String? = null,
        resultBuilder: ResultBuilder.() -> Unit
    ) {
        setup(activity)
        val result = ResultBuilder().apply {
            resultBuilder()
        }
        // Passes true only when a notification is given.
        PermissionManager.getInstance().requestPermission(activity, notification != null) {
            onResult { i ->
                if (i != 0) {
                    result.mOnLocationChangedAction?.invoke(i, null)
                } else {
                    mLocationPlatform?.requestLocationInterval(
                        mills = mills,
                        id = notificationId,
                        notification = notification,
                        target = target,
                        callback = object : LocationCallback {
                            override fun onLocationChanged(location: VenusLocation) {
                                result.mOnLocationChangedAction?.invoke(i, location)
                            }

                            override fun onFail(i: Int) {
                                result.mOnLocationChangedAction?.invoke(i, null)
                            }
                        }
                    )
                }
            }
        }
    }
}
