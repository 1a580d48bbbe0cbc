/*
 * Builds an ARouter postcard for path, attaches the optional bundle and navigates; ARouter must be
 * initialised before the first call.
 */
package com.bralevex.library.http.util

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

/** Opens the screen of a route path with the given extras. */
object RouterHelper {
    @JvmStatic
    fun navigate(path: String, bundle: Bundle? = null) {
        ARouter.getInstance().build(path).with(bundle).navigation()
    }
}
