package com.bralevex.library.http.router

import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's router (ARouter, whose routes la.a registers at start).
 */
object Router {
    @JvmStatic
    fun getInstance(): ARouter = ARouter.getInstance()

    /** Opens an entrance's protocol (a route path) with its extras. */
    @JvmStatic
    fun navigate(protocol: String?, extra: Map<String, Any?>?) {
        protocol?.let { com.bralevex.library.baselibrary.utils.JumpUtil.gotoPath(it, extra) }
    }
}
