package com.torsavio.module.rpc.response.driver

/**
 * The common config as the backend sends it: web-page URLs and service phone numbers.
 */
data class AppConfigResponse(
    val agreement: String? = null,
    val privacy: String? = null,
    val helpCenter: String? = null,
    val withdrawalRules: String? = null,
    val register: String? = null,
    val invite: String? = null,
    val experiencePhone: String? = null,
    val safePhone: String? = null
)
