// Stand-in for the dmap map SDK's authorisation (native map SDK, no Linux build): it accepts a
// non-empty key and remembers that the map is authorised for that driver.
package com.torsavio.library.dmap

import android.content.Context
import com.torsavio.library.dmap.entity.AuthParams

class LxDmapAuth private constructor() {

    var authorisedUid: String? = null
        private set

    /** Authorises the map for params.uid when params.authInfo is set; force repeats it. */
    fun dmapAuth(context: Context, params: AuthParams, force: Boolean) {
        if (!params.authInfo.isNullOrEmpty() && (force || authorisedUid != params.uid)) {
            authorisedUid = params.uid
        }
    }

    companion object {
        private val instance = LxDmapAuth()

        @JvmStatic
        fun getInstance(): LxDmapAuth = instance
    }
}
