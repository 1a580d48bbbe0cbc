/*
 * Delegates to ConvertHelper, so both directions round down to two decimals: parse("199") gives
 * 1.99 and format("1.999") gives "1.99".
 */
package com.bralevex.library.http.util

import java.math.BigDecimal

/** Amounts of the server's records (fen) shown in yuan. */
object MoneyUtils {
    @JvmStatic
    fun parse(fen: String?): BigDecimal = ConvertHelper.fen2yuanDec(fen)

    @JvmStatic
    fun format(yuan: String): String = ConvertHelper.formatMoney(yuan)

    @JvmStatic
    fun format(yuan: BigDecimal): String = format(yuan.toPlainString())
}
