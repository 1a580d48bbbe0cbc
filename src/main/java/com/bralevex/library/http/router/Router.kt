package com.bralevex.library.http.router

import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's router (ARouter, whose routes la.a registers at start).
 */
object Router {
    @JvmStatic
    fun getInstance(): ARouter = ARouter.getInstance()
}
