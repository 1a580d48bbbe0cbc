/*
 * Shows a message to the driver as a short toast, using the given activity as its context.
 */
package com.bralevex.library.http.message

import android.app.Activity
import android.widget.Toast

/**
 * Short messages to the driver.
 */
object MessageHelper {
    @JvmStatic
    fun show(activity: Activity, message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
