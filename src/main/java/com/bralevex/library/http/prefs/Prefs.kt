/*
 * Static helpers over one private preferences file, app_prefs, opened from the application context
 * on each call. Writes use apply, so they are queued to disk without blocking the caller.
 */
package com.bralevex.library.http.prefs

import android.content.Context
import android.content.SharedPreferences
import com.torsavio.module.basecommon.base.BaseApplication

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
class Prefs {
    companion object {
        private fun prefs(): SharedPreferences =
            BaseApplication.getAppContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

        fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

        fun getBoolean(key: String, defValue: Boolean): Boolean = prefs().getBoolean(key, defValue)

        fun putString(key: String, value: String?) = prefs().edit().putString(key, value).apply()

        /**
         * A stored null comes back as defValue, so callers always get a non-null string.
         */
        fun getString(key: String, defValue: String): String = prefs().getString(key, defValue) ?: defValue

        fun getInt(key: String, defValue: Int): Int = prefs().getInt(key, defValue)

        fun remove(key: String) = prefs().edit().remove(key).apply()
    }
}
