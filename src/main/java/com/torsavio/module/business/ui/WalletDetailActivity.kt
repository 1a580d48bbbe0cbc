/*
 * Shows one wallet bill as an income or expense detail screen. start() passes the bill id and an
 * income flag as extras, handleIntent reads them back, and initView titles the rows and toolbar
 * from that flag. initData hands the id and this activity to WalletDetailPresenter. bindBill fills
 * each row from a Bill. Before that it derives the flag again from the sign of the amount and
 * reruns initView, so the titles follow the data rather than the caller's flag.
 */
package com.torsavio.module.business.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.rpc.response.wallet.Bill
import com.torsavio.module.uicomponent.custom.layout.BillTabLayout
import com.bralevex.library.http.presenter.WalletDetailPresenter
import com.bralevex.library.http.util.ConvertHelper
import java.math.BigDecimal
import java.text.SimpleDateFormat

/**
 * 钱包收支详情
 */
class WalletDetailActivity : BaseBarActivity() {

    /**
     * Read from the "ID" extra. It may be null and is passed to the presenter as it is.
     */
    private var billId: String? = null
    private var isIncome: Boolean = false

    companion object {

        fun start(activity: Activity, billId: String?, isIncome: Boolean) {
            val intent = Intent(activity, WalletDetailActivity::class.java)
            intent.putExtra("ID", billId)
            intent.putExtra("is_income", isIncome)
            activity.startActivity(intent)
        }
    }

    override fun handleIntent(intent: Intent) {
        billId = intent.getStringExtra("ID")
        // A missing extra defaults to income. The field's own default only applies before this
        // runs.
        isIncome = intent.getBooleanExtra("is_income", true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_detail
    }

    /**
     * Can run more than once, because bindBill calls it again after changing isIncome. It only
     * sets title texts, so repeating it is harmless.
     */
    override fun initView() {
        findViewById<BillTabLayout>(R.id.ll_bill_type)?.setTitle(if (isIncome) "收入类型" else "支出类型")
        findViewById<BillTabLayout>(R.id.ll_bill_account)?.setTitle(if (isIncome) "收入账户" else "支出账户")

        toolbar?.setTitle(if (isIncome) "收入明细" else "支出明细")
    }

    override fun getToolbarTitle(): String {
        return if (isIncome) "收入明细" else "支出明细"
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Passes this activity along with the id, so the presenter has the screen the result is
        // meant for.
        WalletDetailPresenter(lxApi).loadBill(billId, this@WalletDetailActivity)
    }

    override fun registerListener() {

    }

    /**
     * A null bill leaves every row as laid out.
     */
    fun bindBill(bill: Bill?) {
        bill?.let {
            // Zero or positive funds count as income and negative funds as expense. For example,
            // "-1500" compares below zero and gives the expense titles.
            isIncome = BigDecimal(it.funds).compareTo(BigDecimal.ZERO) >= 0

            initView()

            // 金额
            val amountTv = findViewById<TextView>(R.id.tv_bill_amount)
            amountTv?.text = ConvertHelper.fen2yuanText(it.funds, true)
            // 账单类型
            val billTypeLl = findViewById<BillTabLayout>(R.id.ll_bill_type)
            billTypeLl?.setSubTitle(it.typeName)
            // 账户
            val accountLl = findViewById<BillTabLayout>(R.id.ll_bill_account)
            accountLl?.setSubTitle("司机钱包-${it.frozenStatusShow}")

            // createdAt is read as epoch milliseconds and shown as year-month-day hour:minute. A
            // null value leaves the creation-time row untouched.
            it.createdAt?.toLong()?.let { timeMillis->
                findViewById<BillTabLayout?>(R.id.ll_create_time)?.setSubTitle(TimeUtils.millis2String(timeMillis, SimpleDateFormat("yyyy-MM-dd HH:mm")))
            }

            // 关联订单
            if (null != it.sourceNo) {
                // Any non-null sourceNo fills the related-order row, even an empty one. Only null
                // hides the row.
                findViewById<BillTabLayout?>(R.id.ll_related_order_number)?.setSubTitle(it.sourceNo)
            } else {
                findViewById<BillTabLayout>(R.id.ll_related_order_number).visibility = View.GONE
            }
            // 流水号
            findViewById<BillTabLayout>(R.id.ll_transaction_serial_number)?.setSubTitle(it.transactionsNo)

            // A null or empty remark hides the description row. Otherwise the row is filled and
            // made visible again, so it can reappear after being hidden.
            if (TextUtils.isEmpty(it.remark)) {
                findViewById<BillTabLayout>(R.id.ll_transaction_desc)?.visibility = View.GONE
            } else {
                findViewById<BillTabLayout>(R.id.ll_transaction_desc)?.setSubTitle(it.remark)
                findViewById<BillTabLayout>(R.id.ll_transaction_desc)?.visibility = View.VISIBLE
            }



        }
    }
}
