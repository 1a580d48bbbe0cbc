/*
 * Runs at process start in a fixed order: environment defaults, then optional system-property
 * overrides, router logging in debug, route groups registered before ARouter.init, utility init,
 * and Koin last with the app's modules.
 */
package com.bralevex.library.baselibrary.config

import android.app.Application
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.torsavio.module.basecommon.config.EnvConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Base-library start, called by the Application with the app's config (AppStartConfig): the
 * environment, the router with the app's routes, and Koin with the app's modules.
 */
object LibraryInitializer {

    @JvmStatic
    fun init(application: Application, context: Context, config: AppStartConfig, debug: Boolean) {
        // Runs first, so the property overrides below replace its values and are not replaced by
        // them.
        EnvConfig.init()
        // A run on this machine points the app at the replacement backend (stubs/backend):
        // -Dbackend.url=http://127.0.0.1:PORT/ -Dbackend.tcpPort=PORT
        System.getProperty("backend.url")?.let {
            EnvConfigManager.baseUrl = it
            EnvConfigManager.fileUrl = it
            // tcpHost takes the URL's host; a URL without a host keeps the previous one.
            EnvConfigManager.tcpHost = Uri.parse(it).host ?: EnvConfigManager.tcpHost
        }
        // A port that is not a number throws NumberFormatException here.
        System.getProperty("backend.tcpPort")?.let { EnvConfigManager.tcpPort = it.toInt() }
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        // The router finds route groups by scanning the APK's dex files, which only its Gradle
        // plugin makes reliable: its own group and the app's are handed to it before it starts.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        LogisticsCenter.addRouteGroupDynamic("app", config)
        ARouter.init(application)
        com.blankj.utilcode.util.Utils.init(application)
        // startKoin may run only once per process, so init must not be called twice.
        startKoin {
            androidContext(context)
            modules(config.modules)
        }
    }
}
