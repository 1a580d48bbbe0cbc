/*
 * Builds a navigation URI for Baidu or Gaode from the NavigationConfig's start and end points and
 * passes it to open. open starts an ACTION_VIEW activity in a new task. When the start throws, for
 * example because no installed app handles the scheme, it calls onFail instead.
 */
package com.fenrano.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torsavio.module.basecommon.config.Coordinate
import com.torsavio.module.basecommon.config.NavigationConfig

/** Hands the trip to an installed map app (Baidu or Gaode) for turn-by-turn navigation. */
object ExternalNavUtil {
    /**
     * coord_type is gcj02 when config.mode is GCJ02, and bd09ll for every other mode.
     */
    fun openBaiduNavigation(context: Context, config: NavigationConfig, onFail: () -> Unit) = open(context,
        "baidumap://map/direction?origin=${config.startLat},${config.startLon}&destination=${config.endLat},${config.endLon}" +
            "&coord_type=${if (config.mode == Coordinate.GCJ02) "gcj02" else "bd09ll"}&mode=driving", onFail)

    fun openGaodeNavigation(context: Context, config: NavigationConfig, onFail: () -> Unit) = open(context,
        "amapuri://route/plan/?slat=${config.startLat}&slon=${config.startLon}&sname=${config.startPoiName.orEmpty()}" +
            "&dlat=${config.endLat}&dlon=${config.endLon}&dname=${config.endPoiName.orEmpty()}&dev=0&t=0", onFail)

    private fun open(context: Context, uri: String, onFail: () -> Unit) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            onFail()
        }
    }
}
