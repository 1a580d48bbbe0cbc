/*
 * Shows a LENGTH_SHORT toast at once. As with any Toast, call it on the main thread.
 */
package com.bralevex.library.http.util

import android.content.Context
import android.widget.Toast

/** The app's short toast (the one toast helper; other names of it point here). */
object ToastUtil {
    @JvmStatic
    fun show(context: Context, text: String?) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
