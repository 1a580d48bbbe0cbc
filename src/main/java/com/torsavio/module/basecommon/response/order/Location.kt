package com.torsavio.module.basecommon.response.order

import java.io.Serializable

/** A recorded point of a trip's track. */
data class Location(var lat: String? = null, var lon: String? = null) : Serializable
