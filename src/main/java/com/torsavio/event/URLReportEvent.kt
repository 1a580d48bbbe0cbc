/*
 * Carries an order id and URL as a mutable, R8-kept event payload.
 */
package com.torsavio.event

import androidx.annotation.Keep

@Keep
data class URLReportEvent(var orderId: String, var url: String)
