/*
 * Holds one withdrawal record read from JSON, with each field bound to its JSON key by @Json.
 * Every property is nullable and defaults to null, so an instance can be built with no arguments
 * and any subset of fields filled. Serializable lets the whole record travel as one object, for
 * example in an Intent extra.
 */
package com.torsavio.module.rpc.response.wallet

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Times are Long values, while funds stays a String, so the amount is kept as text rather than
 * parsed into a number.
 */
data class WithdrawInfo(
    // 提现单号
    @Json(name = "withdrawNo")
    var withdrawNo: String? = null,
    // 工号
    @Json(name = "driverNo")
    var driverNo: String? = null,
    // 提现金额
    @Json(name = "funds")
    var funds: String? = null,
    // 提现方式
    @Json(name = "withdrawTypeShow")
    var withdrawTypeShow: String? = null,
    // 提现账号
    @Json(name = "withdrawAccount")
    var withdrawAccount: String? = null,
    // 备注
    @Json(name = "remark")
    var remark: String? = null,
    // 当前状态
    @Json(name = "withdrawStatusShow")
    var withdrawStatusShow: String? = null,
    // 申请时间
    @Json(name = "applyTime")
    var applyTime: Long? = null,
    // 申请状态
    @Json(name = "withdrawStatus")
    var withdrawStatus: Int? = null,
    // 银行名称
    @Json(name = "bankName")
    var bankName: String? = null,
    // 到账时间
    @Json(name = "arrivalTime")
    var arrivalTime: Long? = null,
    // 提现时间
    @Json(name = "withdrawTime")
    var withdrawTime: Long? = null
) : Serializable
