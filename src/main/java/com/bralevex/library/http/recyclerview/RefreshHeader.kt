/*
 * Only the contract is declared: each implementation decides how its height follows delta and when
 * onRelease returns true.
 */
package com.bralevex.library.http.recyclerview

/** A list's pull-to-refresh header: grows with the pull, and says on release whether to refresh. */
interface RefreshHeader {
    fun onMove(delta: Float)

    fun onRelease(): Boolean

    fun getVisibleHeight(): Int
}
