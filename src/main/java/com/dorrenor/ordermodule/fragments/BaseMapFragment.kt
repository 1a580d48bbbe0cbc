/*
 * create knows only OrderBDMapFragment.TAG; any other tag throws IllegalArgumentException, so a
 * new map kind needs its own branch.
 */
package com.dorrenor.ordermodule.fragments

import androidx.fragment.app.Fragment

/** The trip screen's map part; create gives the map of a kind by its tag. */
abstract class BaseMapFragment : Fragment() {
    companion object {
        @JvmStatic
        fun create(tag: String): BaseMapFragment = when (tag) {
            OrderBDMapFragment.TAG -> OrderBDMapFragment()
            else -> throw IllegalArgumentException("no map fragment $tag")
        }
    }
}
