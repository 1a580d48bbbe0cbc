/*
 * Declares the backend endpoints for Retrofit to implement. Each method maps to one relative path,
 * and annotations place its arguments as query parameters, a header or the request body. Every
 * call returns an RxJava Single that sends its request only when subscribed, and again for each
 * new subscription. Bodies typed RequestBody are built by the caller, so their JSON fields are not
 * checked here; the brace lists in the comments name them. The two endpoints declared as
 * properties with @get:GET are read like fields, but each read still yields a new Single.
 */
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
import com.torsavio.module.basecommon.response.order.OrderReportResponse
import com.bralevex.library.order.report.entity.ReportListItemBean
import com.torsavio.module.basecommon.response.order.OrderTrackResponse
import com.torsavio.module.basecommon.response.order.list.OrderBean
import com.torsavio.module.rpc.response.driver.AppConfigResponse
import com.torsavio.module.rpc.response.driver.ProvinceBean
import com.torsavio.module.rpc.response.driver.DriversPhoto
import com.torsavio.module.update.http.request.UpgradeRequest
import com.torsavio.module.update.http.response.UpgradeResponse
import com.torsavio.module.rpc.response.order.CancelOrderResponse
import com.torsavio.module.rpc.response.order.CancelRuleResponse
import com.torsavio.module.rpc.response.order.OrderDetail
import com.torsavio.module.rpc.request.SendBillRequest
import com.torsavio.module.rpc.response.order.BillDetail
import com.torsavio.module.rpc.response.order.RealFeeResponse
import com.bralevex.library.http.bean.CancelReason
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import com.torsavio.module.rpc.response.wallet.AccountData
import com.torsavio.module.rpc.response.wallet.Bill
import com.torsavio.module.rpc.response.wallet.BillMonthly
import com.torsavio.module.basecommon.entity.BillConfig
import com.torsavio.module.rpc.response.wallet.WithdrawInfo
import com.torsavio.module.rpc.response.wallet.WithdrawListResponse
import com.torsavio.module.rpc.response.wallet.WithdrawResponse
import com.torsavio.module.rpc.response.wallet.WithdrawRule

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

    /**
     * The signed-in driver's profile as UserEntity. It takes no parameters, so the session alone
     * picks the driver.
     */
    @GET("driver/info")
    fun getUserInfo(): Single<HttpResult<UserEntity>>

    /**
     * App settings as AppConfigResponse. It takes no arguments, so every caller sends the same
     * request.
     */
    @GET("app/config")
    fun getAppConfig(): Single<HttpResult<AppConfigResponse>>

    /** The driver's agreements by id; 101 must be granted before work. */
    @get:GET("driver/protocol")
    val driverProtocol: Single<HttpResult<Map<Int, DriverProtocolResponse>>>

    /** Grants an agreement: {id}. */
    @POST("driver/protocol/grant")
    fun grantProtocol(@Body body: RequestBody): Single<HttpResult<Any>>

    /**
     * The health report rule as HealthReportRule, requested with no arguments.
     */
    @GET("driver/healthRule")
    fun queryHealthReportRule(): Single<HttpResult<HealthReportRule>>

    /**
     * The tool entries as a list of ToolEntity, requested with no arguments.
     */
    @GET("app/tools")
    fun queryTools(): Single<HttpResult<List<ToolEntity>>>

    /**
     * getMessageList(2, 20) requests message/list?page=2&size=20, with both values passed as
     * given.
     */
    @GET("message/list")
    fun getMessageList(@Query("page") page: Int, @Query("size") size: Int): Single<HttpResult<MessageListResponse>>

    /**
     * A property: each read of todaySummary returns a new Single that sends nothing until
     * subscribed.
     */
    @get:GET("order/todaySummary")
    val todaySummary: Single<HttpResult<TodaySummary>>

    /** The driver's trip in progress, if any. */
    @GET("order/current")
    fun currentOrders(): Single<HttpResult<OrderEntity>>

    /**
     * Takes an UpdateDriverClientRequest object, which Retrofit's converter serializes, rather
     * than a RequestBody built by the caller.
     */
    @POST("driver/clientId")
    fun updateDriverClientId(@Body request: UpdateDriverClientRequest): Single<HttpResult<Any>>

    /** The driver's work status (UserEntity.WorkStatus.state). */
    @GET("driver/work/status")
    fun workStatus(): Single<HttpResult<Int>>

    /** Goes online; the answer is the new work status. */
    @POST("driver/work/start")
    fun startWork(): Single<HttpResult<Int>>

    /**
     * Posts to driver/work/stop with no body and answers an Int, the same way startWork does.
     */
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
    /** The driver's wallet: balances in fen and the bound Alipay account. */
    @GET("wallet/account")
    fun getAccount(): Single<HttpResult<AccountData>>

    /** Today's withdrawal limits. */
    @GET("wallet/withdraw/rule")
    fun getWithdrawRule(): Single<HttpResult<WithdrawRule>>

    /** Withdraws to the bound Alipay account: {funds} in fen. */
    @POST("wallet/withdraw")
    fun withdraw(@Body body: RequestBody): Single<HttpResult<WithdrawResponse>>

    /**
     * The query names here are pageNum and pageSize, unlike the page and size of orderList and
     * getMessageList.
     */
    @GET("wallet/withdraw/list")
    fun getWithdrawList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Single<HttpResult<WithdrawListResponse>>

    /**
     * One withdrawal, looked up by withdrawNo in the query.
     */
    @GET("wallet/withdraw/detail")
    fun getWithdrawDetail(@Query("withdrawNo") withdrawNo: String): Single<HttpResult<WithdrawInfo>>

    /** Sends the code that confirms binding an Alipay account, to the driver's phone: {phone}. */
    @POST("wallet/alipay/sendCode")
    fun sendAlipayCode(@Body body: RequestBody): Single<HttpResult<Any>>

    /** Binds (or replaces) the driver's Alipay account: {account, code}. */
    @POST("wallet/alipay/bind")
    fun bindAlipay(@Body body: RequestBody): Single<HttpResult<Any>>

    /** The provinces and their cities a bank card may be issued in. */
    @GET("driver/provinces")
    fun getProvinces(): Single<HttpResult<List<ProvinceBean>>>

    /** Binds a bank card in the driver's name: {cardNo, province, city}. */
    @POST("wallet/bankcard/bind")
    fun bindCard(@Body body: RequestBody): Single<HttpResult<Any>>

    /**
     * Sends no body and no query, so nothing in the request names a card.
     */
    @POST("wallet/bankcard/unbind")
    fun unbindCard(): Single<HttpResult<Any>>

    /** The transaction types of income and expense, to filter bills by. */
    @GET("wallet/bill/config")
    fun getBillConfig(): Single<HttpResult<BillConfig>>

    /** A month's bills (yyyy-MM), newest first: type 0 all, 1 income, 2 expense; typeIds "1,2" or none. */
    @GET("wallet/bill/list")
    fun getBills(@Query("month") month: String, @Query("type") type: Int, @Query("typeIds") typeIds: String?): Single<HttpResult<List<Bill>>>

    /** The totals of the same bills. */
    @GET("wallet/bill/monthly")
    fun getBillMonthly(@Query("month") month: String, @Query("type") type: Int, @Query("typeIds") typeIds: String?): Single<HttpResult<BillMonthly>>

    /**
     * One bill of the same Bill type that getBills lists, looked up by its id in the query.
     */
    @GET("wallet/bill/detail")
    fun getBill(@Query("id") id: String): Single<HttpResult<Bill>>

    /** The driver's certificate photos of a kind: "driver" (licence, ID card) or "car". */
    @GET("driver/photos")
    fun getDriversPhoto(@Query("type") type: String): Single<HttpResult<DriversPhoto>>

    /** Whether a newer app than {appVersion, uid} is out, and what it is. */
    @POST("app/upgrade")
    fun checkUpgrade(@Body request: UpgradeRequest): Single<HttpResult<UpgradeResponse>>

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

    /** The report made on an order, if any. */
    @GET("report/check")
    fun checkIfReportOrder(@Query("orderNo") orderNo: String): Single<HttpResult<OrderReportResponse>>

    /** Reports an order: the order's fields and the driver's text. */
    @POST("report/submit")
    fun submitReport(@Body report: ReportListItemBean): Single<HttpResult<OrderReportResponse>>

    /** A report the driver made. */
    @GET("report/detail")
    fun reportDetail(@Query("reportNo") reportNo: String): Single<HttpResult<ReportListItemBean>>

    /** The driver is at the pickup point: {orderNo, lat, lon, flag (1: confirmed anyway)}; 1 to 2. */
    @POST("order/arrivePickup")
    fun arrivePickup(@Body body: RequestBody): Single<HttpResult<Any>>

    /** The passenger's phone number ends with {phoneTail}: {orderNo, phoneTail}. */
    @POST("order/verifyPassenger")
    fun verifyPassengerPhone(@Body body: RequestBody): Single<HttpResult<Any>>

    /** The trip starts here, once the passenger is checked: {orderNo, lat, lon}; 2 to 3. */
    @POST("order/reportLocation")
    fun reportLocation(@Body body: RequestBody): Single<HttpResult<Any>>

    /** The driver is at the destination: {orderNo, lat, lon, flag (1: confirmed anyway)}; 3 to 4. */
    @POST("order/arriveDestination")
    fun arriveDestination(@Body body: RequestBody): Single<HttpResult<Any>>

    /** An order's status now. */
    @GET("order/status")
    fun getOrderStatus(@Query("orderNo") orderNo: String): Single<HttpResult<Int>>

    /** The fare of the trip so far. */
    @GET("order/realFee")
    fun getRealFee(@Query("orderNo") orderNo: String): Single<HttpResult<RealFeeResponse>>

    /** The bill: the trip's fares, with the extra fees once it is sent. */
    @GET("order/bill")
    fun getBillDetail(@Query("orderNo") orderNo: String): Single<HttpResult<BillDetail>>

    /** Sends the bill with the extra fees (fen); 4 to 5. */
    @POST("order/sendBill")
    fun sendBill(@Body request: SendBillRequest): Single<HttpResult<Any>>

    /** The route navigation planned: {orderNo, points: [{lat, lon}]}. */
    @POST("order/navRoute")
    fun uploadNavRoute(@Body body: RequestBody): Single<HttpResult<Any>>
}
