/*
 * A base click listener that forwards each click to onViewClick, which subclasses implement.
 */
package com.bralevex.library.http.listener

import android.view.View

/** Click listener whose subclasses handle the click in onViewClick. */
abstract class OnViewClickListener : View.OnClickListener {
    abstract fun onViewClick(v: View)

    override fun onClick(v: View) = onViewClick(v)
}
