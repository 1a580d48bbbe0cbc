package com.bralevex.library.http.util

import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent

/** Counts a click in Umeng analytics under the event id held in a string resource. */
object UmengHelper {
    @JvmStatic
    fun onEvent(eventRes: Int) {
        MobclickAgent.onEvent(Utils.getApp(), Utils.getApp().getString(eventRes))
    }
}
