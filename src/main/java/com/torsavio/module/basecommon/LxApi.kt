package com.torsavio.module.basecommon

import com.bralevex.library.activity.ui.list.bean.ActivityWeekBean
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.basecommon.http.HttpResult
import com.torsavio.module.basecommon.request.UpdateDriverClientRequest
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.basecommon.response.driver.HealthReportRule
import com.torsavio.module.basecommon.response.home.MessageListResponse
import com.torsavio.module.basecommon.response.home.TodaySummary
import com.torsavio.module.basecommon.response.home.ToolEntity
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.rpc.response.driver.AppConfigResponse
import com.torsavio.module.rpc.response.driver.DriversPhoto
import com.torsavio.module.update.http.request.UpgradeRequest
import com.torsavio.module.update.http.response.UpgradeResponse
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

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

    /** Ends the session of the given token (the driver signs out). */
    @POST("driver/logout")
    fun logout(@Header("token") token: String): Single<HttpResult<Any>>

    @GET("driver/info")
    fun getUserInfo(): Single<HttpResult<UserEntity>>

    @GET("app/config")
    fun getAppConfig(): Single<HttpResult<AppConfigResponse>>

    /** The driver's agreements by id; 101 must be granted before work. */
    @get:GET("driver/protocol")
    val driverProtocol: Single<HttpResult<Map<Int, DriverProtocolResponse>>>

    /** Grants an agreement: {id}. */
    @POST("driver/protocol/grant")
    fun grantProtocol(@Body body: RequestBody): Single<HttpResult<Any>>

    @GET("driver/healthRule")
    fun queryHealthReportRule(): Single<HttpResult<HealthReportRule>>

    @GET("app/tools")
    fun queryTools(): Single<HttpResult<List<ToolEntity>>>

    @GET("message/list")
    fun getMessageList(@Query("page") page: Int, @Query("size") size: Int): Single<HttpResult<MessageListResponse>>

    @get:GET("order/todaySummary")
    val todaySummary: Single<HttpResult<TodaySummary>>

    /** The driver's trip in progress, if any. */
    @GET("order/current")
    fun currentOrders(): Single<HttpResult<OrderEntity>>

    @POST("driver/clientId")
    fun updateDriverClientId(@Body request: UpdateDriverClientRequest): Single<HttpResult<Any>>

    /** The driver's work status (UserEntity.WorkStatus.state). */
    @GET("driver/work/status")
    fun workStatus(): Single<HttpResult<Int>>

    /** Goes online; the answer is the new work status. */
    @POST("driver/work/start")
    fun startWork(): Single<HttpResult<Int>>

    @POST("driver/work/stop")
    fun stopWork(): Single<HttpResult<Int>>

    /** A trip's recording (the file's bytes). */
    @POST("record/upload")
    fun uploadRecord(@Query("orderNo") orderNo: String, @Body file: RequestBody): Single<HttpResult<Any>>

    /** This week's days of reward activities. */
    @GET("activity/week")
    fun queryActivityWeek(): Single<HttpResult<List<ActivityWeekBean>>>

    /** The reward activities of a day (yyyy-MM-dd) in the driver's city. */
    @GET("activity/list")
    fun queryActivities(@Query("date") date: String): Single<HttpResult<List<ActivityItemBean>>>

    /** The rewards the driver has earned. */
    @GET("activity/mine")
    fun queryMyRewards(): Single<HttpResult<List<String>>>

    /** The driver's certificate photos of a kind: "driver" (licence, ID card) or "car". */
    @GET("driver/photos")
    fun getDriversPhoto(@Query("type") type: String): Single<HttpResult<DriversPhoto>>

    /** Whether a newer app than {appVersion, uid} is out, and what it is. */
    @POST("app/upgrade")
    fun checkUpgrade(@Body request: UpgradeRequest): Single<HttpResult<UpgradeResponse>>
}
