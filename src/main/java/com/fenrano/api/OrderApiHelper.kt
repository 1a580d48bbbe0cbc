/*
 * Wraps LxApi calls for the trip screen and returns each Single untouched, so the caller
 * subscribes and handles HttpResult. The location calls share one body of orderNo, lat, lon and
 * flag, made from a map by RequestUtil.create.
 */
package com.fenrano.api

import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.location.common.entity.VenusLocation
import com.torsavio.library.map.entity.LatLon
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.rpc.request.SendBillRequest

/** The trip screen's calls, with their bodies built from the order number, the place and the flag. */
class OrderApiHelper(private val api: LxApi) {

    fun getOrderDetail(orderNo: String) = api.orderDetail(orderNo)

    /**
     * flag goes through as given; LxApi takes 1 to mean confirmed anyway.
     */
    fun arrivePickup(location: VenusLocation, orderNo: String, flag: Int) = api.arrivePickup(body(location, orderNo, flag))

    fun arriveDestination(location: VenusLocation, orderNo: String, flag: Int) = api.arriveDestination(body(location, orderNo, flag))

    /**
     * reportLocation always sends flag 0.
     */
    fun reportLocation(location: VenusLocation, orderNo: String) = api.reportLocation(body(location, orderNo, 0))

    fun getOrderStatus(orderNo: String) = api.getOrderStatus(orderNo)

    fun sendBill(request: SendBillRequest) = api.sendBill(request)

    fun getRealFee(orderNo: String) = api.getRealFee(orderNo)

    /**
     * A null points list goes out as an empty array. Each point goes out as {lat, lon}, in list
     * order.
     */
    fun uploadNavRoute(orderNo: String, points: List<LatLon>?) = api.uploadNavRoute(RequestUtil.create(mapOf("orderNo" to orderNo,
        "points" to points.orEmpty().map { mapOf("lat" to it.latitude, "lon" to it.longitude) })))

    private fun body(location: VenusLocation, orderNo: String, flag: Int) = RequestUtil.create(mapOf("orderNo" to orderNo,
        "lat" to location.latitude, "lon" to location.longitude, "flag" to flag))
}
