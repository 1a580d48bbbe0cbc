package com.torsavio.module.basecommon

import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.basecommon.http.HttpResult
import com.torsavio.module.rpc.response.driver.AppConfigResponse
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The app's backend API (Retrofit). Every answer comes in HttpResult; run a call with
 * LxHttpUtil.exec. The driver's token goes on every request (see AppModule).
 */
interface LxApi {

    /** Sends a sign-in code by SMS: {phone}. */
    @POST("driver/sendCode")
    fun sendCode(@Body body: RequestBody): Single<HttpResult<Any>>

    /** Signs in with the SMS code: {phone, code}; the driver with the session's token. */
    @POST("driver/login")
    fun login(@Body body: RequestBody): Single<HttpResult<UserEntity>>

    /** Moves the signed-in driver to a new number, checked with its SMS code: {phone, code}. */
    @POST("driver/updateMobile")
    fun updateMobile(@Body body: RequestBody): Single<HttpResult<Any>>

    @GET("driver/info")
    fun getUserInfo(): Single<HttpResult<UserEntity>>

    @GET("app/config")
    fun getAppConfig(): Single<HttpResult<AppConfigResponse>>
}
