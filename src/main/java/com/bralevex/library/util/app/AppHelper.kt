/*
 * ACTION_DIAL only fills the number into the dialler; a null phone is formatted into the URI as
 * "tel:null".
 */
package com.bralevex.library.util.app

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens the dialler with a number. */
object AppHelper {
    @JvmStatic
    fun callPage(activity: Activity, phone: String?) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}
