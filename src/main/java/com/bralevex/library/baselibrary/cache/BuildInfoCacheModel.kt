/*
 * Keeps build info in one process-wide map; saveBuildInfo merges, so a repeated key takes the
 * newest value, and getBuildInfo gives null for an unknown key.
 */
package com.bralevex.library.baselibrary.cache

/**
 * The build's third-party keys (the manifest meta-data the app reads at start).
 */
class BuildInfoCacheModel private constructor() {

    private val buildInfo = LinkedHashMap<String, String>()

    fun saveBuildInfo(info: Map<String, String>) {
        buildInfo.putAll(info)
    }

    fun getBuildInfo(key: String): String? = buildInfo[key]

    companion object {
        private val instance = BuildInfoCacheModel()

        @JvmStatic
        fun getInstance(): BuildInfoCacheModel = instance
    }
}
