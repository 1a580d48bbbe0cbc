/*
 * Types for choosing and handing off navigation. NavSettingConfig records the driver's choice, and
 * NavigationConfig is one shared mutable holder that a caller fills before launching a map app.
 */
package com.torsavio.module.basecommon.config

/** Which navigation the driver chose: in the app, or the Baidu or Gaode map app. */
enum class NavType { INSIDE, BAIDU, GAODE }

/** The driver's navigation setting (kept under "nav_setting_config"). */
data class NavSettingConfig(var navType: NavType = NavType.INSIDE)

/** The coordinate systems a map app is told its points are in. */
enum class Coordinate { GCJ02, BD09, WGS84 }

/** The trip handed to an external map app: from where, to where, in which coordinates. */
object NavigationConfig {
    /**
     * Every point field starts as null. Nothing here resets them, so values stay until a caller
     * overwrites them.
     */
    var startLat: Double? = null
    var startLon: Double? = null
    var startPoiName: String? = null
    var endLat: Double? = null
    var endLon: Double? = null
    var endPoiName: String? = null
    /**
     * GCJ02 unless a caller sets another system.
     */
    var mode: Coordinate = Coordinate.GCJ02
}
