/*
 * ACTION_DIAL only fills in the number: it needs no call permission, and the user still places the
 * call.
 */
package com.bralevex.library.http.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the dialler with a number filled in. */
object PhoneUtils {
    @JvmStatic
    fun callPhone(context: Context, phone: String?) =
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone ?: ""))))
}
