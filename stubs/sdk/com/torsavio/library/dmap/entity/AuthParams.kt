// Part of the stand-in for the dmap map SDK's authorisation (native map SDK, no Linux build).
package com.torsavio.library.dmap.entity

/** The map SDK key (DDMAP_AUTHINFO) and the driver it is used for. */
data class AuthParams(val authInfo: String?, val uid: String?)
