package com.torsavio.module.rpc.response.wallet

import com.bralevex.library.http.b7.g
import java.io.Serializable

/**
 * Every field is nullable with a null default, so any of them, including the three times, may be
 * absent and each must be null-checked before use.
 */
data class WithdrawInfo(
    // 提现单号
    @g(name = "withdrawNo")
    var withdrawNo: String? = null,
    // 工号
    @g(name = "driverNo")
    var driverNo: String? = null,
    // 提现金额
    @g(name = "funds")
    var funds: String? = null,
    // 提现方式
    @g(name = "withdrawTypeShow")
    var withdrawTypeShow: String? = null,
    // 提现账号
    @g(name = "withdrawAccount")
    var withdrawAccount: String? = null,
    // 备注
    @g(name = "remark")
    var remark: String? = null,
    // 当前状态
    @g(name = "withdrawStatusShow")
    var withdrawStatusShow: String? = null,
    // 申请时间
    @g(name = "applyTime")
    var applyTime: Long? = null,
    // 申请状态
    @g(name = "withdrawStatus")
    var withdrawStatus: Int? = null,
    // 银行名称
    @g(name = "bankName")
    var bankName: String? = null,
    // 到账时间
    @g(name = "arrivalTime")
    var arrivalTime: Long? = null,
    // 提现时间
    @g(name = "withdrawTime")
    var withdrawTime: Long? = null
) : Serializable
