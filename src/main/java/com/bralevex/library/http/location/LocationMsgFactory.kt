/*
 * Builds the location messages sent over the long connection. Each public method picks the type
 * for the driver's state and delegates to create. create puts the uid, coordinates, accuracy,
 * bearing, speed and fix time into a JSON body, adds the order on a trip, and wraps the body in a
 * NettyMsgEntity.
 */
package com.bralevex.library.http.location

import android.content.Context
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.netty.data.NettyMsgEntity
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.basecommon.response.order.OrderEntity
import org.json.JSONObject
import java.util.UUID

/**
 * The position messages the app sends over the long connection, one type per work status; the
 * body carries the driver, the position and, on a trip, the order.
 */
object LocationMsgFactory {

    /**
     * The message type codes: online, offline and on service.
     */
    const val TYPE_LOCATION_ONLINE = 100
    const val TYPE_LOCATION_OFFLINE = 101
    const val TYPE_LOCATION_ON_SERVICE = 102

    @JvmStatic
    fun createOnlineMsg(context: Context, user: UserEntity, location: VenusLocation) =
        create(TYPE_LOCATION_ONLINE, user, location, null)

    @JvmStatic
    fun createOfflineMsg(context: Context, user: UserEntity, location: VenusLocation) =
        create(TYPE_LOCATION_OFFLINE, user, location, null)

    @JvmStatic
    fun createOnServiceMsg(context: Context, order: OrderEntity, user: UserEntity, location: VenusLocation) =
        create(TYPE_LOCATION_ON_SERVICE, user, location, order)

    private fun create(type: Int, user: UserEntity, location: VenusLocation, order: OrderEntity?): NettyMsgEntity {
        val body = JSONObject()
            .put("uid", user.uid)
            .put("latitude", location.latitude)
            .put("longitude", location.longitude)
            .put("accuracy", location.accuracy.toDouble())
            .put("bearing", location.bearing.toDouble())
            .put("speed", location.speed.toDouble())
            .put("locationTime", location.time)
        // Only the on-service message passes an order, so only it carries orderNo and orderStatus.
        order?.let { body.put("orderNo", it.orderNo).put("orderStatus", it.orderStatus) }
        // Each message gets a random UUID as its id and the current time in ms; the false flag is
        // passed as it is.
        return NettyMsgEntity(UUID.randomUUID().toString(), false, type, body.toString(), System.currentTimeMillis())
    }
}
