/*
 * Maps a bank code to a display name, falling back to the given name and then to an empty string;
 * every bank gets the same logo and card face drawables.
 */
package com.bralevex.library.http.bank

import com.torsavio.module.uicomponent.R

/** What a bank card shows for its bank: name, logo and card face. */
object BankUtils {
    private val BANKS = mapOf("ICBC" to "工商银行", "ABC" to "农业银行", "BOC" to "中国银行", "CCB" to "建设银行", "CMB" to "招商银行")

    @JvmStatic
    fun getBankName(bankCode: String?, bankName: String?): String = BANKS[bankCode] ?: bankName ?: ""

    @JvmStatic
    fun getBankLogo(bankCode: String?, bankName: String?): Int = R.drawable.ic_bank_logo

    @JvmStatic
    fun getCardBackground(bankName: String?, bankCode: String?): Int = R.drawable.bg_bank_card
}
