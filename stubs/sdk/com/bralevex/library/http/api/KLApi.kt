// Stands in for KLApi of the base library, which is not in this repository: the registration screen
// calls collect() when it opens, and what that call gathers or sends can't be seen from the app's
// code, so here it does nothing.
package com.bralevex.library.http.api

/** The base library's collection call (stand-in: no effect). */
object KLApi {
    @JvmStatic
    fun collect() {}
}
