/*
 * Reads the stored driver again, parsing the JSON anew, on every call, and gives an empty
 * UserEntity when nothing is stored. Being signed in means that the stored user has a non-empty
 * token.
 */
package com.bralevex.library.baselibrary.cache

import com.bralevex.library.http.prefs.Prefs
import com.squareup.moshi.Moshi
import com.torsavio.module.basecommon.entity.UserEntity

/**
 * The signed-in driver, kept as JSON in Prefs so a restart keeps the driver signed in.
 */
class UserCacheModel private constructor() {

    private val adapter = Moshi.Builder().build().adapter(UserEntity::class.java)

    fun getUser(): UserEntity =
        Prefs.getString(KEY_USER, "").takeIf { it.isNotEmpty() }?.let { adapter.fromJson(it) } ?: UserEntity()

    fun isLogin(): Boolean = !getUser().token.isNullOrEmpty()

    /**
     * Stores the driver. A sign-in (isLogin) brings the session's token; a profile fetched later
     * comes without one, and the stored token is kept.
     */
    fun save(user: UserEntity, isLogin: Boolean) {
        if (!isLogin) {
            // This writes into the caller's object, so the caller's user gets the stored token
            // too.
            user.token = getUser().token
        }
        Prefs.putString(KEY_USER, adapter.toJson(user))
    }

    fun clear() = Prefs.remove(KEY_USER)

    companion object {
        private const val KEY_USER = "user"
        private val instance = UserCacheModel()

        @JvmStatic
        fun getInstance(): UserCacheModel = instance
    }
}
