/*
 * Thin data layer for the login module: each method hands back the LxApi call as a Single, so
 * subscribing, threading and error handling stay with the caller.
 */
package com.torsavio.module.login.model

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.account.CheckCity
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.HttpResult
import io.reactivex.Single

class RegisterRepository(private val lxApi: LxApi) {

    fun fetchDriverInfo(): Single<HttpResult<UserEntity>> {
        return lxApi.getDriverInfo()
    }

    fun checkCity(code: Int, cityCode: String): Single<HttpResult<CheckCity>> {
        return lxApi.checkCityEnable(code, cityCode)
    }
}
