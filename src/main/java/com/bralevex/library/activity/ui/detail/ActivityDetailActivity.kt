/*
 * Shows the details of one activity item handed over in the launching intent. initData attaches a
 * lazily built rule adapter to the list, reads the ActivityItemBean extra, flags it for detail
 * display and passes it to the presenter. The presenter calls back activityDetail to fill the
 * title, date, time and city texts, then setActivityRule to show or hide the rule section.
 * initView makes the status bar transparent and pads the header below it, and both the back icon
 * and the navigation listener finish the screen.
 */
package com.bralevex.library.activity.ui.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrano.api.StatusBarUtil
import com.fenrano.api.formatTime
import com.dorrenor.widget.base.SingleClickListener
import com.bralevex.library.activity.R
import com.bralevex.library.activity.ui.detail.adapter.ActivityRuleAdapter
import com.bralevex.library.activity.ui.detail.presenter.ActivityDetailContract
import com.bralevex.library.activity.ui.detail.presenter.ActivityDetailPresenter
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.baselibrary.base.BaseBarActivity

import kotlinx.android.synthetic.main.activity_detail.*

import java.text.SimpleDateFormat
import java.util.Locale

@Route(path = "/activity/detail")
class ActivityDetailActivity : BaseBarActivity(), ActivityDetailContract.View {
    /**
     * Built on first access in initData and reused by setActivityRule, so each rule update goes to
     * the same adapter the list already holds.
     */
    private val adapter by lazy { ActivityRuleAdapter() }
    /**
     * Created with this activity as its view and cleared in onDestroy.
     */
    private var mPresenter: ActivityDetailPresenter? = ActivityDetailPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rule_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rule_list).adapter = adapter
        try {
            // A missing extra makes the non-null cast throw, and the catch below swallows it, so
            // the texts stay unfilled and the rule section keeps its layout state.
            val dateBean = intent.getParcelableExtra<ActivityItemBean>("EXTRA_DATA") as ActivityItemBean

            // These flags are set before the presenter call because the same bean is later passed
            // to activity_info.initData.
            dateBean!!.isActivityDetail = true
            dateBean!!.isInCard = false

            mPresenter?.getActivityDetails(dateBean)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initView() {
        StatusBarUtil.statusBar.setTransparent(this, isBarDarkMode(), isBarDarkMode())
        // Top padding equal to the status bar height keeps the header content from sitting under
        // the transparent bar.
        heade.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_white_back
    }

    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun getBarTitle(): String? {
        return "活动详情"
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.let {
            mPresenter = null
        }
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return { finish() }
    }

    override fun registerListener() {
        iv_back.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                finish()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun activityDetail(data: ActivityItemBean) {
        data.apply {
            activity_title.text = title
            // Ready-made duration texts win; only when both are empty are the startDate and
            // endDate timestamps formatted, and a null startDate formats 0L as the date.
            if (durationDate.isNullOrEmpty() && durationTime.isNullOrEmpty()){
                //此时获取日期
                detailDate.text = "活动日期：${SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(startDate ?: 0L)}"
                detailTime.text = "活动时段：${if (startDate != null) formatTime(startDate!!) else null} - ${if (endDate != null) formatTime(endDate!!) else null}"
            }else{
                detailDate.text = "活动日期：$durationDate"
                detailTime.text = "活动时段：$durationTime"
            }
            detailCity.text = "活动城市：$cityNameList"
            // Set on the bean just before activity_info.initData receives it.
            maxLines = true
            activity_info.initData(this)
        }
    }

    override fun setActivityRule(rules: MutableList<String>?) {
        // Null and empty lists are treated alike and hide the whole rule section, not just the
        // list.
        if (rules.isNullOrEmpty()) {
            activity_rule_root.visibility = View.GONE
        } else {
            activity_rule_root.visibility = View.VISIBLE
            adapter.setNewData(rules)
        }
    }

}
