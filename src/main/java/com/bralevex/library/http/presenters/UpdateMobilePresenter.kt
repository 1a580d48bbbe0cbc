/*
 * Checks the server's work status before a number change. Only the OFFLINE state opens the
 * new-number input; any other reply, null included, shows a fixed toast, and failures show the
 * server's message.
 */
package com.bralevex.library.http.presenters

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.util.ToastUtil
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.business.ui.UpdateMobileActivity
import org.koin.core.context.GlobalContext

/**
 * Start of the change of number: the server's work status must be off work too, then the screen
 * asks for the new number.
 */
class UpdateMobilePresenter(private val owner: LifecycleOwner) {

    fun startUpdate(activity: UpdateMobileActivity) {
        // LxApi is looked up from Koin on each call.
        GlobalContext.get().get<LxApi>().workStatus().exec(owner, onSuccess = {
            if (it == UserEntity.WorkStatus.OFFLINE.state) activity.goToInputNewMobile()
            else ToastUtil.show(activity, "出车状态下不支持修改")
        }, onHttpError = { ToastUtil.show(activity, it.msg) }, onApiException = { ToastUtil.show(activity, it.msg) })
    }
}
