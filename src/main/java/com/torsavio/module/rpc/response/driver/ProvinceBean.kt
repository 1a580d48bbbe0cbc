/*
 * Both toString overrides give the name, empty when null, so pickers showing these objects list
 * plain names.
 */
package com.torsavio.module.rpc.response.driver

/** A province and its cities, as the bank card's place of issue is picked. */
data class ProvinceBean(var name: String? = null, var child: List<CityBean>? = null) {
    data class CityBean(var name: String? = null) {
        override fun toString(): String = name ?: ""
    }

    override fun toString(): String = name ?: ""
}
