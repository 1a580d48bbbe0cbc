/*
 * Carries a trip's start and end addresses, with longitude and latitude kept as strings, plus a
 * list of Location points; every field defaults to null, so an absent JSON key leaves it null.
 */
package com.torsavio.module.basecommon.response.order

import com.squareup.moshi.Json
import java.io.Serializable

data class OrderTrackResponse(
    @Json(name = "tripStartAddr")
    var tripStartAddr: String? = null,
    @Json(name = "tripStartLon")
    var tripStartLon: String? = null,
    @Json(name = "tripStartLat")
    var tripStartLat: String? = null,
    @Json(name = "tripEndAddr")
    var tripEndAddr: String? = null,
    @Json(name = "tripEndLon")
    var tripEndLon: String? = null,
    @Json(name = "tripEndLat")
    var tripEndLat: String? = null,
    @Json(name = "location")
    var location: List<Location>? = null
) : Serializable
