// Stand-in for the dmap map SDK wrapper's order settings (not in this repository): the bundle that
// tells the map which order (and driver) it is shown for.
package com.torsavio.library.dmap.entity

import android.os.Bundle

enum class NavType { NavTypeNormal }

enum class OrderSource { DIDI, THIRD }

object NavConfig {
    @JvmStatic
    fun createBundle(uid: String?, phone: String?, providerOrderNo: String?, orderNo: String?, orderStage: Int,
                     source: OrderSource, navType: NavType): Bundle = Bundle().apply {
        putString("uid", uid)
        putString("phone", phone)
        putString("providerOrderNo", providerOrderNo)
        putString("orderNo", orderNo)
        putInt("orderStage", orderStage)
        putString("source", source.name)
        putString("navType", navType.name)
    }
}
