/*
 * A callback reporting whether a one-off location refresh succeeded.
 */
package com.bralevex.library.http.location

/** The outcome of a one-off position refresh. */
interface LocationRefreshCallback {
    fun onResult(success: Boolean)
}
