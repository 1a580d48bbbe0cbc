package com.bralevex.library.http.ext

import android.app.Activity
import com.bralevex.library.http.appconfig.AppConfig
import com.bralevex.library.http.util.PhoneUtils

/** Dials the customer-service hotline of the app's config. */
fun contactCustomerService(activity: Activity) =
    PhoneUtils.callPhone(activity, AppConfig.getInstance().getConfig().supportPhone)
