/*
 * A contract for swapping an adapter's whole item list in one call; data may be null.
 */
package com.bralevex.library.http.adapter

/** A list adapter whose items are replaced at once. */
interface DataAdapter<T> {
    fun setData(data: List<T>?)
}
