/*
 * Shows a week of reward activities as a date strip above a ViewPager of per-day fragments.
 * initData asks the presenter for the week; the success callback either shows the empty view or
 * builds one ActivityListFragment per day whose status is not 1. Each fragment stores its day's
 * position in the full week list as EXTRA_INDEX and its time as EXTRA_DATE. That index links the
 * two widgets both ways: swiping a page updates the strip, and a strip click searches the pages
 * for the matching index.
 */
package com.bralevex.library.activity.ui.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.activity.R
import com.bralevex.library.activity.ui.list.adapter.ActivityListPagerAdapter
import com.bralevex.library.activity.ui.list.bean.ActivityWeekBean
import com.bralevex.library.activity.ui.list.fragment.ActivityListFragment
import com.bralevex.library.activity.ui.list.view.DateSelectView
import com.bralevex.library.activity.ui.mine.ActivityMineActivity
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.baselibrary.utils.EmptyViewUtil

/**
 * 奖励活动列表
 */
@Route(path = "/activity/list")
class ActivityListActivity : BaseBarActivity(), ActivityWeekContract.View {
    /**
     * Lazy, so it binds to supportFragmentManager only once initPager first touches it.
     */
    private val mAdapter by lazy { ActivityListPagerAdapter(supportFragmentManager) }
    private var mPresenter: ActivityWeekPresenter? = ActivityWeekPresenter(this)
    /**
     * Holds the last list passed to the success callback.
     */
    private var mWeekData: List<ActivityWeekBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter?.startRequest()
    }

    override fun initView() {
        initPager()
    }

    private fun initPager() {
        findViewById<ViewPager>(R.id.viewPager).adapter = mAdapter
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Pages skip status 1 days, so the page position differs from the strip position;
                // the stored EXTRA_INDEX is what the strip needs.
                mAdapter.getItem(position).arguments?.apply {
                    findViewById<DateSelectView>(R.id.dateSelectView).updateData((getInt(
                            "EXTRA_INDEX"
                    )))
                }

            }
        })
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_white_back
    }

    override fun getMenuText(): String? {
        return "我的奖励"
    }

    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun getBarTitle(): String? {
        return "奖励活动"
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return { finish() }
    }

    override fun getMenuListener(): (() -> Unit)? {
        return {

            // The menu text opens the user's own rewards screen.
            startActivity(Intent(this@ActivityListActivity, ActivityMineActivity::class.java))

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter = null
    }

    override fun queryActivityWeekError(msg: String?) {
        // Error and empty results share one layout: the empty view shows while the strip and pager
        // are hidden.
        findViewById<View>(R.id.activityEmpty).visibility = View.VISIBLE
        findViewById<HorizontalScrollView>(R.id.dateSelectView).visibility = View.GONE
        findViewById<ViewPager>(R.id.viewPager).visibility = View.GONE
    }

    override fun queryActivityWeekRefreshSuccess(data: MutableList<ActivityWeekBean>?) {
        // Becomes true when at least one day has status 0, and is never reset to false once set.
        var isDone: Boolean? = false
        mWeekData = data

        //判断本周数据是否都为已结束状态
        data?.forEach {
            if (it.status == 0){
                isDone = true
            }
        }


        // Background for the normal case; the empty branch below overwrites it with white.
        findViewById<RelativeLayout>(R.id.activityListRoot)
                .setBackgroundColor(resources.getColor(R.color.common_bg))

        // The empty view appears both for no data and for a week where no day has status 0.
        if (data.isNullOrEmpty() || !isDone!!) {
            //设置空视图
            findViewById<RelativeLayout>(R.id.activityListRoot)
                    .setBackgroundColor(resources.getColor(R.color.white))
            findViewById<View>(R.id.activityEmpty).visibility = View.VISIBLE
            findViewById<HorizontalScrollView>(R.id.dateSelectView).visibility = View.GONE
            findViewById<ViewPager>(R.id.viewPager).visibility = View.GONE

            EmptyViewUtil.initEmptyView(findViewById<View>(R.id.activityEmpty), R.drawable.activity_empty, resources.getString(R.string.empty_reward))
        } else {
            findViewById<View>(R.id.activityEmpty).visibility = View.GONE
            findViewById<HorizontalScrollView>(R.id.dateSelectView).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.viewPager).visibility = View.VISIBLE
            findViewById<DateSelectView>(R.id.dateSelectView).initData(data)
            // With 7 days this keeps 3 pages on each side of the current one alive.
            findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = data.size / 2

            val list = mutableListOf<Fragment>()
            data.forEachIndexed { index, it ->
                if (it.status == 1) return@forEachIndexed
                val fragment = ActivityListFragment()
                fragment.arguments = Bundle().run {
                    putInt("EXTRA_INDEX", index)
                    putString("EXTRA_DATE", it.time)
                    this
                }
                list.add(fragment)
            }
            // Replaces the pager's fragments with this week's list.
            mAdapter.updateData(list)
            // Opens on the page of the day the date strip marks: the first with activities running.
            findViewById<ViewPager>(R.id.viewPager).currentItem = data.filter { it.status != 1 }.indexOfFirst { it.status == 0 }
        }

    }

    override fun registerListener() {
        findViewById<DateSelectView>(R.id.dateSelectView).setClickCallback {

            // Linear search from a strip position back to a page: with statuses [1, 0, 0], page 0
            // has EXTRA_INDEX 1, so clicking position 1 selects page 0, while clicking position 0
            // matches no page and leaves the pager unchanged.
            for (i in 0 until mAdapter.count) {
                if ((mAdapter.getItem(i).arguments?.getInt("EXTRA_INDEX", 0) ?: 0) == it) {
                    findViewById<ViewPager>(R.id.viewPager).currentItem = i
                    return@setClickCallback
                }
            }

        }
    }
}
