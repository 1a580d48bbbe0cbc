package com.torsavio.module.rpc.response.driver

/** The driver's certificate photos of one kind ("driver" or "car"), each certificate with its pictures. */
class DriversPhoto(val photos: List<Photo>? = null) {

    /** One certificate: its name and the addresses of its pictures. */
    class Photo(val name: String? = null, val photoUrls: List<PhotoUrls>? = null)

    /** One picture of a certificate. */
    class PhotoUrls(val url: String? = null)
}
