/*
 * Fetches the app's common configuration in the background and merges it into the shared
 * AppConfig. start() enqueues the work under a fixed job id, and onHandleWork then calls the
 * config API. A non-null response goes through saveConfig to persistConfig. A null body, an HTTP
 * error or an API exception all end in onConfigUnavailable, which does nothing. persistConfig is
 * public in the companion, so a response already in hand can be applied without the service.
 */
package com.torsavio.module.business.service

import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.app.VenusJobIntentService
import com.torsavio.module.basecommon.base.BaseApplication
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.rpc.response.driver.AppConfigResponse
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.appconfig.AppConfig
import org.koin.android.ext.android.inject

/**
 * 获取通用配置信息
 */
class GetCommonConfigIntentService : VenusJobIntentService() {

    private val lxApi by inject<LxApi>()

    override fun onHandleWork(intent: Intent) {
        fetchCommonConfig()
    }

    private fun fetchCommonConfig() {
        lxApi.getAppConfig().exec(null,
            onSuccess = {
                if (it != null) {
                    saveConfig(it)
                } else {
                    onConfigUnavailable()
                }
            },
            onHttpError = {
                onConfigUnavailable()
            },
            onApiException = {
                onConfigUnavailable()
            })
    }

    private fun onConfigUnavailable() {

    }

    private fun saveConfig(response: AppConfigResponse) {
        persistConfig(response)
    }

    companion object{
        fun start() {
            // Passes the tag as the job id; JobIntentService expects the same id on every enqueue
            // for this service class.
            JobIntentService.enqueueWork(BaseApplication.getAppContext(), GetCommonConfigIntentService::class.java,
                tag, Intent())
        }

        /**
         * The hash of the companion's canonical class name, or 0 when it has none.
         */
        private val tag = javaClass.canonicalName?.hashCode() ?: 0

        fun persistConfig(config: AppConfigResponse?) {
            // A null config leaves AppConfig untouched, including its loaded flag.
            if (null!=config){
                AppConfig.getInstance().setIsLoaded(true)

                val configEntity = AppConfig.getInstance().getConfig()
                // Only non-null fields overwrite the stored entity, so a field missing from the
                // response keeps its old value. For example, a response with only privacy set
                // changes privacyPactUrl and nothing else.
                if (null!=config.agreement){
                    configEntity.userPactUrl = config.agreement
                }
                if (null!=config.privacy){
                    configEntity.privacyPactUrl = config.privacy
                }
                if (null!=config.helpCenter){
                    configEntity.helpCenterUrl = config.helpCenter
                }
                if (null!=config.withdrawalRules){
                    configEntity.withdrawRulesUrl = config.withdrawalRules
                }
                if (null!=config.register){
                    configEntity.registerUrl = config.register
                }
                if (null!=config.invite){
                    configEntity.inviteUrl = config.invite
                }
                if (null!=config.experiencePhone){
                    configEntity.supportPhone = config.experiencePhone
                }
                if (null!=config.safePhone){
                    configEntity.safetyPhone = config.safePhone
                }
                // Stores the merged entity back once every field has been applied.
                AppConfig.getInstance().setConfig(configEntity)
            }
        }
    }
}
