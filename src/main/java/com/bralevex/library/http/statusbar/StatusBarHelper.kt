package com.bralevex.library.http.statusbar

import android.app.Activity
import androidx.core.content.ContextCompat

/** Paints the status bar behind a screen's toolbar. */
object StatusBarHelper {
    /** A drawable bar (the toolbar's gradient): its first colour stands for it. */
    @JvmStatic
    fun setDrawable(activity: Activity, drawableRes: Int, textColor: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, com.torsavio.module.business.R.color.colorPrimary)
    }

    @JvmStatic
    fun setColor(activity: Activity, color: Int, textColor: Int) {
        activity.window.statusBarColor = color
    }
}
