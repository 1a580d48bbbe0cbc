/*
 * Gives full-screen activities a lazily Koin-injected LxApi, which subclasses can also reach
 * through getRepository().
 */
package com.torsavio.module.basecommon.base

import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.baselibrary.base.BaseFullScreenActivity
import org.koin.android.ext.android.inject

abstract class BaseKoinActivity : BaseFullScreenActivity() {
    val lxApi by inject<LxApi>()

    /** The API the screen's presenter calls. */
    fun getRepository(): LxApi = lxApi
}
