/*
 * Clears only Glide's memory cache, not its disk cache. Glide requires this call on the main
 * thread.
 */
package com.fenrano.api

import com.bumptech.glide.Glide
import com.torsavio.module.basecommon.base.BaseApplication

/** The images kept in memory (Glide's memory cache). */
object ImageCacheManager {
    fun clearMemCache() = Glide.get(BaseApplication.getAppContext()).clearMemory()
}
