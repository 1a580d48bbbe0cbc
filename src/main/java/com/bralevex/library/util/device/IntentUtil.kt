/*
 * getPackageInfo throws NameNotFoundException for a package it cannot find, which becomes false;
 * any other result means installed.
 */
package com.bralevex.library.util.device

import android.content.Context
import android.content.pm.PackageManager

object IntentUtil {
    /** Whether an app is installed. */
    @JvmStatic
    fun hasPackageInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
