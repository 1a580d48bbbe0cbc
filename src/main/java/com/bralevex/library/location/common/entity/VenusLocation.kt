package com.bralevex.library.location.common.entity

/** A position of the device. */
data class VenusLocation(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var accuracy: Float = 0f,
    var bearing: Float = 0f,
    var speed: Float = 0f,
    var time: Long = 0L,
    /** The name of the area the position is in, when known. */
    var aoiName: String? = null
)
