/*
 * Fetches the current user's info in the background and caches it. start() enqueues the work under
 * a fixed job id, and onHandleWork calls the user-info API. Only a non-null result is saved. HTTP
 * errors and API exceptions are ignored, so the cached user stays as it was.
 */
package com.torsavio.module.business.service

import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.app.VenusJobIntentService
import com.torsavio.module.basecommon.base.BaseApplication
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.http.ext.exec
import com.bralevex.library.baselibrary.cache.UserCacheModel
import org.koin.android.ext.android.inject

/**
 * 获取用户信息
 */
class GetUserInfoIntentService: VenusJobIntentService() {

    private val lxApi by inject<LxApi>()

    override fun onHandleWork(intent: Intent) {
        fetchUserInfo()
    }

    private fun fetchUserInfo() {
        lxApi.getUserInfo().exec(null,
            onSuccess = {
                saveUserInfo(it)
            },
            onHttpError = {
            },
            onApiException = {
            })
    }

    private fun saveUserInfo(info: UserEntity?) {
        if (null != info){
            UserCacheModel.getInstance().save(info, false)
        }
    }

    companion object {
        fun start() {
            JobIntentService.enqueueWork(BaseApplication.getAppContext(), GetUserInfoIntentService::class.java,
                tag, Intent())
        }

        /**
         * The job id is the hash of the companion's canonical class name, or 0 when there is none.
         */
        private val tag = javaClass.canonicalName?.hashCode() ?: 0
    }
}
