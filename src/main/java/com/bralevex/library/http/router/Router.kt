/*
 * Hands a non-null protocol and its extras, unchanged, to JumpUtil.gotoPath; a null protocol does
 * nothing.
 */
package com.bralevex.library.http.router

/**
 * The personal centre's entrances open their routes here (through ARouter, with the routes
 * registered at start).
 */
object Router {
    /** Opens an entrance's protocol (a route path) with its extras. */
    @JvmStatic
    fun navigate(protocol: String?, extra: Map<String, Any?>?) {
        protocol?.let { com.bralevex.library.baselibrary.utils.JumpUtil.gotoPath(it, extra) }
    }
}
