/*
 * Sets the window's status bar colour. setDrawable turns a drawable resource into a colour and
 * then goes through setColor.
 */
package com.bralevex.library.http.statusbar

import android.app.Activity
import androidx.core.content.ContextCompat

/** Paints the status bar behind a screen's toolbar: a drawable's colour or a solid colour. */
object StatusBarHelper {
    @JvmStatic
    fun setDrawable(activity: Activity, drawableRes: Int, textColor: Int) {
        val drawable = ContextCompat.getDrawable(activity, drawableRes)
        // Only a ColorDrawable yields its own colour; any other drawable, or none, falls back to
        // the business module's colorPrimary.
        setColor(activity, (drawable as? android.graphics.drawable.ColorDrawable)?.color
            ?: ContextCompat.getColor(activity, com.torsavio.module.business.R.color.colorPrimary), textColor)
    }

    @JvmStatic
    fun setColor(activity: Activity, color: Int, textColor: Int) {
        activity.window.statusBarColor = color
    }
}
