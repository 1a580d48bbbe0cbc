/*
 * Converts money between fen and yuan with BigDecimal, rounding down (toward zero) to two decimals
 * wherever it divides or rescales. Text inputs must be decimal number text, or BigDecimal throws
 * NumberFormatException. A null fen counts as zero.
 */
package com.bralevex.library.http.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/** Money in fen (as the server keeps it) and in yuan (as the driver reads and types it). */
object ConvertHelper {
    private val HUNDRED = BigDecimal(100)

    /** Fen as text to yuan with two decimals. */
    @JvmStatic
    fun fen2yuanDec(fen: String?): BigDecimal = BigDecimal(fen ?: "0").divide(HUNDRED, 2, RoundingMode.DOWN)

    /**
     * Does the same division as fen2yuanDec but returns text: 12345 gives "123.45", 5 gives "0.05"
     * and 199.9 gives "1.99".
     */
    @JvmStatic
    fun fen2yuan(fen: BigDecimal): String = fen.divide(HUNDRED, 2, RoundingMode.DOWN).toPlainString()

    /** Fen as yuan text, with its sign (+ for income) when signed. */
    @JvmStatic
    fun fen2yuanText(fen: String?, signed: Boolean): String {
        val yuan = fen2yuanDec(fen)
        // Zero gets no plus and a negative keeps its own minus: with signed, 250 gives "+2.50" and
        // -250 gives "-2.50".
        return if (signed && yuan.signum() > 0) "+" + yuan.toPlainString() else yuan.toPlainString()
    }

    /** Typed yuan to fen. */
    @JvmStatic
    fun toAmountDecimal(yuan: String): BigDecimal = BigDecimal(yuan).multiply(HUNDRED)

    /** Yuan with two decimals. */
    @JvmStatic
    fun formatMoney(yuan: String): String = BigDecimal(yuan).setScale(2, RoundingMode.DOWN).toPlainString()

    /** Yuan with two decimals and thousands separators. */
    @JvmStatic
    fun formatMoneySplite(yuan: String): String = DecimalFormat("#,##0.00").format(BigDecimal(yuan))

    /** Yuan as the amount field takes it: no trailing zeros. */
    @JvmStatic
    fun formatInputAmount(yuan: String): String = BigDecimal(yuan).stripTrailingZeros().toPlainString()
}
