/*
 * Reads every value fresh through getters on each access, from Build, the secure settings and the
 * package manager; nothing is cached.
 */
package com.bralevex.library.baselibrary.config

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.torsavio.module.basecommon.base.BaseApplication

/**
 * Device and app facts written into crash logs and reports.
 */
object ParamConfig {
    val brand: String get() = Build.BRAND
    val model: String get() = Build.MODEL
    val phoneRelease: String get() = Build.VERSION.RELEASE

    /**
     * Empty when the settings give no ANDROID_ID.
     */
    val deviceId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(BaseApplication.appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * Looks up this app's own package again for each version read.
     */
    private val packageInfo
        get() = BaseApplication.appContext.packageManager.getPackageInfo(BaseApplication.appContext.packageName, 0)
    val versionName: String get() = packageInfo.versionName ?: ""
    @Suppress("DEPRECATION")
    val versionCode: Int get() = packageInfo.versionCode
}
