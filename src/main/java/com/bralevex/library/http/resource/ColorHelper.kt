package com.bralevex.library.http.resource

import android.content.Context
import androidx.core.content.ContextCompat

object ColorHelper {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** Whether a colour is light (luminance over one half), so dark art goes on it. */
    @JvmStatic
    fun isLightColor(color: Int): Boolean = androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5
}
