/*
 * Lets the driver write a report on an order and send it. handleIntent reads the order as a
 * serialized ReportListItemBean, initView fills the order fields, and the submit button sends a
 * copy of it that carries the entered text. showReport is shared with ReportDetailActivity, whose
 * layout reuses these view ids.
 */
package com.bralevex.library.order.report

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.util.ToastUtil
import com.bralevex.library.order.report.entity.ReportListItemBean
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity

/** Reports an order (EXTRA_ORDER_DATA): the driver's text goes to the server with the order's fields. */
@Route(path = "/report/edit")
class ReportEditActivity : BaseBarActivity() {

    /**
     * Null when the intent carried no order; then the fields stay blank and submit does nothing.
     */
    private var report: ReportListItemBean? = null

    override fun getLayoutId(): Int = R.layout.activity_report_edit

    override fun getBarTitle(): String = getString(R.string.str_report_order)

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit)? = { finish() }

    override fun handleIntent(intent: Intent) {
        // A missing extra gives null; an extra of another type would make the cast throw.
        report = intent.getSerializableExtra("EXTRA_ORDER_DATA") as ReportListItemBean?
    }

    override fun initView() {
        report?.let { showReport(this, it) }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun registerListener() {
        findViewById<TextView>(R.id.btn_submit).setOnClickListener {
            // copy leaves the intent's object unchanged; the text is trimmed, and an empty field
            // is still sent, as an empty string.
            val item = report?.copy(content = findViewById<EditText>(R.id.et_content).text.toString().trim())
                ?: return@setOnClickListener
            lxApi.submitReport(item).exec(this, {
                ToastUtil.show(this, getString(R.string.str_report_done))
                // The screen closes only on success; both error paths toast and keep the text for
                // another try.
                finish()
            }, { ToastUtil.show(this, it.msg) }, { ToastUtil.show(this, it.msg) })
        }
    }

    companion object {
        /** Shows a report's order fields on a screen holding the report views. */
        fun showReport(screen: BaseBarActivity, report: ReportListItemBean) {
            screen.findViewById<TextView>(R.id.tv_order_no).text = report.orderNo
            screen.findViewById<TextView>(R.id.tv_order_date_time).text = report.orderTime
            screen.findViewById<TextView>(R.id.tv_start_address).text = report.startAddr
            screen.findViewById<TextView>(R.id.tv_end_address).text = report.endAddr
        }
    }
}
