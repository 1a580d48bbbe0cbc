/*
 * Gives callers the fixed app type code that this app reports.
 */
package com.bralevex.library.http.app

/** Which of the service's apps this is, as the backend knows it. */
object AppInfo {
    /** The driver app. */
    private const val APP_TYPE = "2"

    @JvmStatic
    fun getAppType(): String = APP_TYPE
}
