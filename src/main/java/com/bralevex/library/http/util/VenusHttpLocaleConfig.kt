/*
 * Global mutable texts; readers get whatever the app assigned last.
 */
package com.bralevex.library.http.util

/**
 * Texts shown for network errors, set by the app at start.
 */
object VenusHttpLocaleConfig {
    var socketTimeoutException: String = ""
    var sslHandshakeException: String = ""
    var otherException: String = ""
}
