/*
 * The only entry point for the config fetch. The config is not ready when this returns.
 */
package com.torsavio.module.basecommon.config

import com.torsavio.module.business.service.GetCommonConfigIntentService

/** Fetches the common config (URLs, phone numbers) from the backend in the background. */
object ConfigHelper {
    @JvmStatic
    fun loadConfig() = GetCommonConfigIntentService.start()
}
