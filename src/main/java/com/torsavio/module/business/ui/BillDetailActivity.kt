/*
 * Shows the fare breakdown for one order. start puts the order id in the intent, handleIntent
 * reads it back, and initView attaches an empty adapter to the list. initData creates the
 * presenter and requests the bill. The result comes back through showBill, which sets the total
 * and replaces the rows with the output of buildFareList. buildFareList maps a BillDetail to
 * display rows: headline rows carry a price, detail rows are marked with 1, and most fees are left
 * out when they are missing or zero.
 */
package com.torsavio.module.business.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.rpc.request.SendBillRequest
import com.torsavio.module.rpc.response.order.BillDetail
import com.torsavio.module.rpc.response.order.BillFare
import com.bralevex.library.http.adapter.BillFareAdapter
import androidx.core.content.ContextCompat
import com.bralevex.library.http.contract.BillDetailView
import com.bralevex.library.http.presenter.BillPresenter
import com.bralevex.library.http.util.MoneyUtils
import kotlinx.android.synthetic.main.activity_bill_detail.*

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Implementing BillDetailView is what lets the presenter deliver showBill and finishPage to this
 * screen.
 */
class BillDetailActivity : BaseBarActivity(), BillDetailView {


    var orderId: String? = null

    var adapter: BillFareAdapter? = null

    private var presenter: BillPresenter? = null

    override fun handleIntent(intent: Intent) {
        // The key "orderid" must match the one written in start, or the id arrives as null.
        orderId = intent.getStringExtra("orderid")
    }

    override fun finishPage() {
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_bill_detail

    override fun initView() {
        val data: MutableList<BillFare> = arrayListOf()
        // The adapter starts empty so the list can bind at once; showBill later swaps in the real
        // rows with setList.
        adapter = BillFareAdapter(data)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
    }

    override fun initListeners() {

    }

    override fun getBarTitle(): String = getString(R.string.str_fare_detail)

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit = { finish() }

    override fun getBackgroundColor(): Int = ContextCompat.getColor(this, R.color.colorPrimary)

    override fun isDarkToolbar(): Boolean = true

    override fun initData(savedInstanceState: Bundle?) {
        presenter = BillPresenter(lxApi)
        // A null order id is sent as an empty string rather than skipping the request.
        presenter?.loadBillDetail(orderId ?: "", this, this)
    }

    override fun showBill(data: BillDetail) {
        // The total shows the driver total amount from the server; it is not a sum of the rows
        // below.
        tv_total_fee?.text = MoneyUtils.format(data.getDriverTotalAmount())
        adapter?.setList(buildFareList(data))
    }

    companion object {
        /**
         * Start billDetail activity
         */
        @JvmStatic
        fun start(activity: Activity,  orderId: String?,
                  sendBillRequest: SendBillRequest? = null) {
            val intent = Intent(activity, BillDetailActivity::class.java)
            intent.putExtra("orderid", orderId)
            intent.putExtra("ORDER_REQUEST", sendBillRequest)
            activity.startActivity(intent)
        }

        /**
         * 构建账单费用列表
         */
        fun buildFareList(data: BillDetail): ArrayList<BillFare> {
            // Rows always come in this order: start fare, distance, time, long distance, highway,
            // road and bridge, parking, refund, then adjustment.
            val fareList = arrayListOf<BillFare>()

            //起步价
            fareList.add(
                BillFare(
                    "起步价", data.getStartFare()?.getPrice()
                )
            )
            // Both start-fare rows are always added; when getStartFare() is null, their text and
            // price are null.
            fareList.add(
                BillFare(data.getStartFare()?.getStartFareShow(), null, 1)
            )

            //里程费
            data.getDistanceFee()?.let { distance ->
                if (distance.getPrice() == null || distance.getPrice()!! <= BigDecimal.ZERO) {
                    //无里程费或者为0 不传递给UI
                    return@let
                }
                // The distance block runs only when the fee object exists and its price is above
                // zero. It then adds a headline with the total distance rounded HALF_UP to one
                // decimal (12.35 becomes 12.4), a start-mileage detail, and a billed-mileage
                // detail that repeats the price. A null distance appears as the text "null" in the
                // template.
                fareList.add(
                    BillFare("里程费（${distance.getSpendTotal()
                        ?.setScale(1, RoundingMode.HALF_UP)}公里）",
                        distance.getPrice())
                )
                //起步里程
                fareList.add(
                    BillFare("起步里程${distance.getStartMile()
                        ?.setScale(1, RoundingMode.HALF_UP)}公里", null, 1)
                )
                //里程单项费用金额
                fareList.add(
                    BillFare("计费里程${distance.getSpendDetail()
                        ?.setScale(1, RoundingMode.HALF_UP)}公里",
                        distance.getPrice(), 1)
                )

            }

            //时间费
            data.getTimeFee()?.let { time ->
                if (time.getPrice() == null || time.getPrice()!! <= BigDecimal.ZERO) {
                    //无时间费或者为0 不传递给UI
                    return@let
                }
                // Same scheme for time, but minutes are rounded HALF_UP to whole numbers, so 7.5
                // becomes 8.
                fareList.add(
                    BillFare(title = "时长费（${time.getSpendTotal()
                        ?.setScale(0, RoundingMode.HALF_UP)}分钟）",
                        time.getPrice())
                )
                //起步时长
                fareList.add(
                    BillFare(title ="起步时长${time.getStartMinute()
                        ?.setScale(0, RoundingMode.HALF_UP)}分钟", null, 1)
                )
                //时间单项费用金额
                fareList.add(
                    BillFare(title ="计费时长${time.getSpendDetail()
                        ?.setScale(0, RoundingMode.HALF_UP)}分钟",
                        time.getPrice(), 1)
                )
            }

            //远途费
            data.getLongDistanceFee()?.let { longDistance ->
                if (longDistance.getPrice() == null || longDistance.getPrice()!! <= BigDecimal.ZERO) {
                    //无远途费或者为0 不传递给UI
                    return@let
                }
                // The long-distance detail row uses toString on the display value, so a null value
                // shows as "null".
                fareList.add(
                    BillFare(title= "远途费（${longDistance.getLongDistanceMileage()
                        ?.setScale(1, RoundingMode.HALF_UP)}公里）",
                        longDistance.getPrice())
                )
                fareList.add(
                    BillFare(longDistance.getLongDistanceFareShow().toString(),
                        longDistance.getPrice(), 1)
                )

            }

            //高速费
            if (data.getHighSpeedFare() != null && data.getHighSpeedFare()!!.toDouble() != 0.0) {
                // These extra charges are shown whenever they are non-null and not exactly 0.0, so
                // unlike the fee blocks above, negative values still appear.
                fareList.add(
                    BillFare(title = "高速费",
                        data.getHighSpeedFare())
                )
            }

            //路桥费
            if (data.getRoadFare() != null && data.getRoadFare()!!.toDouble() != 0.0) {
                fareList.add(
                    BillFare(title = "路桥费",
                        data.getRoadFare())
                )
            }

            //停车费
            if (data.getParkingFare() != null && data.getParkingFare()!!.toDouble() != 0.0) {
                fareList.add(
                    BillFare(title = "停车费",
                        data.getParkingFare())
                )
            }

            //退款
            if (data.getTotalRefund() != null && data.getTotalRefund()!!.toDouble() != 0.0) {
                // The refund row is drawn in blue4 to set it apart from the charges.
                fareList.add(
                    BillFare(title = "行程退款",
                        data.getTotalRefund(), color = R.color.blue4)
                )
            }

            //订单总费用调整
            data.getTotalAlter()?.let { totalAlter ->
                if (totalAlter > BigDecimal.ZERO) {
                    //为正，说明是订单总费用增加
                    fareList.add(
                        BillFare(title = "行程费用增加",
                            data.getTotalAlter(), color = R.color.blue4)
                    )
                } else if (totalAlter < BigDecimal.ZERO) {
                    //为负，说明是订单总费用减少
                    fareList.add(
                        BillFare(title = "行程费用扣减",
                            data.getTotalAlter(), color = R.color.blue4)
                    )
                } else {
                    //为0 说明总额不变
                    fareList.add(
                        BillFare(title = "行程费用调整",
                            data.getTotalAlter(), color = R.color.blue4)
                    )
                }
            }

            // The adjustment block above adds a row whenever getTotalAlter() is non-null, titled
            // by its sign; an adjustment of exactly 0 still produces one "行程费用调整" row.
            return fareList
        }

    }

}
