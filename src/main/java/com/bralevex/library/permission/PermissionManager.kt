/*
 * One shared instance, created eagerly and reached through getInstance (static for Java callers),
 * answers whether a runtime permission is currently granted to the app.
 */
package com.bralevex.library.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app holds a runtime permission. */
class PermissionManager private constructor() {
    fun hasPermission(activity: Activity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        private val instance = PermissionManager()

        @JvmStatic
        fun getInstance(): PermissionManager = instance
    }
}
