/*
 * Shows one report read-only: handleIntent keeps the report number from the intent, initData
 * fetches the report, and the reply fills the order fields through ReportEditActivity.showReport
 * plus tv_content, so this layout needs those same view ids.
 */
package com.bralevex.library.order.report

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.http.ext.exec
import com.bralevex.library.http.util.ToastUtil
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity

/** A report the driver made (EXTRA_REPORT_DATA: its number), as the server holds it. */
@Route(path = "/report/detail")
class ReportDetailActivity : BaseBarActivity() {

    private var reportNo: String? = null

    override fun getLayoutId(): Int = R.layout.activity_report_detail

    override fun getBarTitle(): String = getString(R.string.str_report_order)

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit)? = { finish() }

    override fun handleIntent(intent: Intent) {
        reportNo = intent.getStringExtra("EXTRA_REPORT_DATA")
    }

    override fun initView() {}

    override fun initData(savedInstanceState: Bundle?) {
        val no = reportNo ?: return
        // The lambdas are success, HTTP error and API error, in that order; a null report body
        // shows nothing, and both errors only toast their msg while the screen stays open.
        lxApi.reportDetail(no).exec(this, { report ->
            report?.let {
                ReportEditActivity.showReport(this, it)
                findViewById<TextView>(R.id.tv_content).text = it.content
            }
        }, { ToastUtil.show(this, it.msg) }, { ToastUtil.show(this, it.msg) })
    }
}
