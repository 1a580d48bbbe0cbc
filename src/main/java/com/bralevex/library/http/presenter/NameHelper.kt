/*
 * For example, a three-character name becomes its first character and two stars; null or empty
 * gives an empty string.
 */
package com.bralevex.library.http.presenter

/** A driver's name as the money screens show it: the family name, the rest masked. */
object NameHelper {
    @JvmStatic
    fun formatName(name: String?): String =
        if (name.isNullOrEmpty()) "" else name.substring(0, 1) + "*".repeat(name.length - 1)
}
