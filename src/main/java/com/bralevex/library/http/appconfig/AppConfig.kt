/*
 * A single shared instance keeps the common config as Moshi JSON in Prefs and parses it again on
 * every getConfig call. billConfig is kept in memory only, and the loaded flag is kept in Prefs.
 */
package com.bralevex.library.http.appconfig

import com.torsavio.module.basecommon.entity.BillConfig
import com.bralevex.library.baselibrary.entity.CommonConfigEntity
import com.bralevex.library.http.prefs.Prefs
import com.squareup.moshi.Moshi

/**
 * The common config, kept as JSON in Prefs so it outlives the process.
 */
class AppConfig private constructor() {

    private val adapter = Moshi.Builder().build().adapter(CommonConfigEntity::class.java)

    /**
     * A missing or empty entry, or JSON that Moshi reads as null, yields a default
     * CommonConfigEntity, so callers never get null.
     */
    fun getConfig(): CommonConfigEntity =
        Prefs.getString(KEY_CONFIG, "").takeIf { it.isNotEmpty() }?.let { adapter.fromJson(it) }
            ?: CommonConfigEntity()

    /**
     * Overwrites the whole stored config with the given one.
     */
    fun setConfig(config: CommonConfigEntity) = Prefs.putString(KEY_CONFIG, adapter.toJson(config))

    /** The bill list's transaction types, once loaded (kept for the process only). */
    var billConfig: BillConfig? = null

    /** Marks that the backend's config has been fetched at least once. */
    fun setIsLoaded(loaded: Boolean) = Prefs.putBoolean(KEY_LOADED, loaded)

    companion object {
        private const val KEY_CONFIG = "common_config"
        private const val KEY_LOADED = "common_config_loaded"
        private val instance = AppConfig()

        fun getInstance(): AppConfig = instance
    }
}
