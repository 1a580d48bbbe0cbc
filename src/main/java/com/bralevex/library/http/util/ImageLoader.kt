/*
 * A null resource leaves whatever image the view already shows.
 */
package com.bralevex.library.http.util

import android.widget.ImageView

/** Loads an image resource into a view; nothing for a null one. */
object ImageLoader {
    @JvmStatic
    fun loadImage(view: ImageView, res: Int?) {
        res?.let { view.setImageResource(it) }
    }
}
