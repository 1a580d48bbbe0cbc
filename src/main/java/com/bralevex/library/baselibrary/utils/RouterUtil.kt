/*
 * Builds an ARouter postcard for a route path and runs LogisticsCenter.completion on it, so its
 * destination is resolved before it is returned.
 */
package com.bralevex.library.baselibrary.utils

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

object RouterUtil {
    /** The postcard of a path with its destination class filled in. */
    @JvmStatic
    fun getPostcard(path: String): Postcard = ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }
}
