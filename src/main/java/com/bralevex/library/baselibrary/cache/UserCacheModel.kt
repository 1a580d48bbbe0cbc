package com.bralevex.library.baselibrary.cache

import com.bralevex.library.http.prefs.Prefs
import com.torsavio.module.basecommon.entity.UserEntity

/**
 * The signed-in driver. The uid and token are kept in Prefs, so a driver stays signed in across
 * starts; the rest of the profile is fetched again.
 */
class UserCacheModel private constructor() {

    private var user: UserEntity? = null

    fun getUser(): UserEntity = user ?: UserEntity().also {
        it.uid = Prefs.getString(KEY_UID, "")
        it.token = Prefs.getString(KEY_TOKEN, "")
        user = it
    }

    fun isLogin(): Boolean = getUser().token.isNotEmpty()

    fun clear() {
        user = null
        Prefs.remove(KEY_UID)
        Prefs.remove(KEY_TOKEN)
    }

    companion object {
        private const val KEY_UID = "user_uid"
        private const val KEY_TOKEN = "user_token"
        private val instance = UserCacheModel()

        @JvmStatic
        fun getInstance(): UserCacheModel = instance
    }
}
