package com.bralevex.library.http.resource

import android.content.Context
import androidx.core.content.ContextCompat

object ColorHelper {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
