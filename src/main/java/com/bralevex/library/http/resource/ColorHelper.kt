/*
 * Converts colours between resources, Android's packed ARGB ints and HTML hex; toHexString drops
 * alpha, so 0x80FF0000 gives #FF0000.
 */
package com.bralevex.library.http.resource

import android.content.Context
import androidx.core.content.ContextCompat

object ColorHelper {
    /**
     * Returns the packed ARGB colour of a resource, read through the context's resources and
     * theme.
     */
    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** A colour as #RRGGBB for HTML text. */
    @JvmStatic
    fun toHexString(color: Int): String = String.format("#%06X", 0xFFFFFF and color)
    /** Whether a colour is light (luminance over one half), so dark art goes on it. */
    @JvmStatic
    fun isLightColor(color: Int): Boolean = androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5
}
