package com.fenrano.api

import com.blankj.utilcode.util.TimeUtils
import com.bralevex.library.http.ext.getPrettyCurrencyStringForMobile
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat

/** An amount in yuan with two decimals. */
fun formatAmount(amount: BigDecimal): String = amount.getPrettyCurrencyStringForMobile()

/** A number with one decimal. */
fun formatDecimal(value: BigDecimal): String = value.setScale(1, RoundingMode.HALF_UP).toPlainString()

/** The day of a time in epoch milliseconds. */
fun formatDate(millis: Long): String = TimeUtils.millis2String(millis, SimpleDateFormat("yyyy-MM-dd"))

/** The hour and minute of a time in epoch milliseconds. */
fun formatTime(millis: Long): String = TimeUtils.millis2String(millis, SimpleDateFormat("HH:mm"))
