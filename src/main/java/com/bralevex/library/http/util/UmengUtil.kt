/*
 * Reads the event id from the string resource with the context from BaseApplication.getAppContext,
 * so callers pass no context of their own.
 */
package com.bralevex.library.http.util

import com.torsavio.module.basecommon.base.BaseApplication
import com.umeng.analytics.MobclickAgent

/** Click events for Umeng analytics, named by string resource. */
object UmengUtil {
    @JvmStatic
    fun onEvent(eventRes: Int) {
        val context = BaseApplication.getAppContext()
        MobclickAgent.onEvent(context, context.getString(eventRes))
    }
}
