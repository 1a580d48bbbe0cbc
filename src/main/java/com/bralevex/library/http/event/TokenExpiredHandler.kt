/*
 * On a token-expired event, handled on the main thread, the handler fires a logout call for the
 * cached token without waiting for it. It then clears the user cache, toasts the event's message
 * when asked to, and opens the sign-in route in a fresh task.
 */
package com.bralevex.library.http.event

import android.content.Intent
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.torsavio.module.basecommon.base.BaseApplication
import com.torsavio.module.basecommon.entity.event.TokenExpiredEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * App-wide handler, registered on the event bus at start: when the token expires (or the driver
 * signs out) the driver is signed out and sent to the sign-in screen.
 */
class TokenExpiredHandler private constructor() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenExpired(event: TokenExpiredEvent) {
        // The server's session ends too (answer not awaited).
        UserCacheModel.getInstance().getUser().token?.let { token ->
            org.koin.core.context.GlobalContext.get().get<com.torsavio.module.basecommon.LxApi>().logout(token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe({}, {})
        }
        // This runs after the token has been read, since the logout call needs it.
        UserCacheModel.getInstance().clear()
        // The toast shows only when needTips is set and a message exists.
        if (event.needTips && !event.msg.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.getAppContext(), event.msg, Toast.LENGTH_SHORT).show()
        }
        // NEW_TASK with CLEAR_TASK drops every open screen, so back cannot return to a signed-in
        // page.
        ARouter.getInstance().build("/login/code")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    companion object {
        @JvmField
        val INSTANCE = TokenExpiredHandler()
    }
}
