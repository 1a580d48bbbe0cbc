/*
 * A callback a screen implements to receive the driver's photo data.
 */
package com.bralevex.library.http.contract

import com.torsavio.module.rpc.response.driver.DriversPhoto

/** A screen showing the driver's certificate photos. */
interface DriversPhotoView {
    fun onDriversPhoto(driversPhoto: DriversPhoto)
}
