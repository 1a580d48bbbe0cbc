package com.bralevex.library.http.ext

import android.app.Activity
import com.bralevex.library.http.appconfig.AppConfig
import com.bralevex.library.util.app.AppHelper
import java.math.BigDecimal
import java.math.RoundingMode

/** Yuan with two decimals, e.g. 12.50. */
fun BigDecimal.getPrettyCurrencyStringForMobile(): String = setScale(2, RoundingMode.HALF_UP).toPlainString()

/** Metres as "850米" below a kilometre, else kilometres with one decimal, e.g. "12.3公里". */
fun BigDecimal.getPrettyDistanceStringForMobile(): String =
    if (this < BigDecimal(1000)) "${setScale(0, RoundingMode.HALF_UP).toPlainString()}米"
    else "${divide(BigDecimal(1000)).setScale(1, RoundingMode.HALF_UP).toPlainString()}公里"

/** Dials customer service (the config's support phone). */
fun Activity.makePhoneCall() = AppHelper.callPage(this, AppConfig.getInstance().getConfig().supportPhone)
