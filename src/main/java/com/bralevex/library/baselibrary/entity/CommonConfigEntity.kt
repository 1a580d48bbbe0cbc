package com.bralevex.library.baselibrary.entity

import com.squareup.moshi.JsonClass

/**
 * The common config the backend serves: phone numbers and web-page URLs.
 */
@JsonClass(generateAdapter = true)
data class CommonConfigEntity(
    var supportPhone: String? = null,
    var policePhone: String = "110",
    var safetyPhone: String? = null,
    var userPactUrl: String? = null,
    var privacyPactUrl: String? = null,
    var helpCenterUrl: String = "",
    var withdrawRulesUrl: String = "",
    var bankListUrl: String = "",
    var bankSupportUrl: String = "",
    var registerUrl: String = "",
    var inviteUrl: String = "",
    var completeInfo: String? = null,
    var brandName: String? = null
)
