/*
 * A missing or empty string under the key gives null; otherwise Moshi with Kotlin reflection
 * parses it into the given class, throwing on malformed JSON.
 */
package com.bralevex.library.util.storage

import com.bralevex.library.http.prefs.Prefs
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Objects kept in the app's preferences as JSON. */
object SPUtil {
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @JvmStatic
    fun <T> getObject(key: String, type: Class<T>): T? =
        Prefs.getString(key, "").takeIf { it.isNotEmpty() }?.let { moshi.adapter(type).fromJson(it) }
}
