/*
 * Builds a router postcard for the path, adds each extra by its runtime type, then navigates;
 * gotoMainActivity uses the "/app/home" route.
 */
package com.bralevex.library.baselibrary.utils

import android.os.Parcelable
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

/** Opens the screen at a route path, with the given extras. */
object JumpUtil {
    @JvmStatic
    @JvmOverloads
    fun gotoPath(path: String, params: Map<String, Any?>? = null) {
        val postcard = ARouter.getInstance().build(path)
        // Types are checked in order, so a value that is both Parcelable and Serializable goes as
        // Parcelable; null and any other type add nothing.
        params?.forEach { (key, value) ->
            when (value) {
                is String -> postcard.withString(key, value)
                is Int -> postcard.withInt(key, value)
                is Long -> postcard.withLong(key, value)
                is Boolean -> postcard.withBoolean(key, value)
                is Parcelable -> postcard.withParcelable(key, value)
                is Serializable -> postcard.withSerializable(key, value)
            }
        }
        postcard.navigation()
    }

    /** Back to the main screen. */
    @JvmStatic
    fun gotoMainActivity() = gotoPath("/app/home")
}
