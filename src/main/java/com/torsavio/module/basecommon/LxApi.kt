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
import com.torsavio.module.basecommon.response.order.OrderTrackResponse
import com.torsavio.module.basecommon.response.order.list.OrderBean
import com.torsavio.module.rpc.response.driver.AppConfigResponse
import com.torsavio.module.rpc.response.order.CancelOrderResponse
import com.torsavio.module.rpc.response.order.CancelRuleResponse
import com.torsavio.module.rpc.response.order.OrderDetail
import com.bralevex.library.http.bean.CancelReason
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

    /** A page (from 1) of the driver's orders, newest first. */
    @GET("order/list")
    fun orderList(@Query("page") page: Int, @Query("size") size: Int): Single<HttpResult<OrderBean>>

    /** One of the driver's orders. */
    @GET("order/detail")
    fun orderDetail(@Query("orderNo") orderNo: String): Single<HttpResult<OrderDetail>>

    /** The track recorded on an order's trip. */
    @GET("order/track")
    fun getTripTrack(@Query("orderNo") orderNo: String): Single<HttpResult<OrderTrackResponse>>

    /** Whether drivers of a city may cancel (1) or not. */
    @GET("order/cancel/enable")
    fun queryCancelEnable(@Query("cityCode") cityCode: String): Single<HttpResult<Int>>

    /** The cancels the driver has left in the rule's period. */
    @GET("order/cancel/rules")
    fun queryOrderCancelRules(): Single<HttpResult<CancelRuleResponse>>

    /** The driver cancels an order: {orderNo}. */
    @POST("order/cancel")
    fun driverCancelOrder(@Body body: RequestBody): Single<HttpResult<CancelOrderResponse>>

    /** The reasons a driver may give for a cancel. */
    @GET("order/cancel/reasons")
    fun queryCancelReasons(): Single<HttpResult<List<CancelReason>>>

    /** The reason of a driver's cancel: {orderNo, reason}. */
    @POST("order/cancel/reason")
    fun submitCancelReason(@Body body: RequestBody): Single<HttpResult<Any>>
}
