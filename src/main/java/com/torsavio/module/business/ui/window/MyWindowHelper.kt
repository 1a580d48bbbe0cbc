/*
 * Adds a text view as a floating system window over other apps and removes it again, through the
 * application context so the window belongs to no single screen. The notice field is the shared
 * state: show adds a view only while it is null, and hide removes the view and clears the field,
 * so repeated shows never stack windows.
 */
package com.torsavio.module.business.ui.window

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torsavio.module.business.R

/**
 * The minimised notice: a small floating window that tells the driver the app still works while
 * it is in the background.
 */
object MyWindowHelper {

    private var notice: TextView? = null

    @JvmStatic
    fun showMinimizeNotice(context: Context) {
        if (notice != null) return
        val app = context.applicationContext
        val view = TextView(app)
        view.setText(R.string.str_minimize_notice)
        view.setTextColor(ContextCompat.getColor(app, R.color.white))
        view.setBackgroundColor(ContextCompat.getColor(app, R.color.colorPrimary))
        view.setPadding(24, 12, 24, 12)
        // The overlay type is used from Android 8 on; older versions fall back to the phone window
        // type.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        val params = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        (app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
        // Stored only after addView returns, so a failed add leaves the field null.
        notice = view
    }

    @JvmStatic
    fun hideMinimizeNotice(context: Context) {
        val view = notice ?: return
        (context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
        notice = null
    }
}
