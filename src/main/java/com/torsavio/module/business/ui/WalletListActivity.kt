/*
 * An Android screen that shows a wallet bill list on three pager pages (all, income only, expense
 * only), each a BillListFragment keyed by its index 0 to 2. Monthly totals arrive through
 * setMonthlyBill and are cached per index, and renderMoneyTotals shows the totals for the page on
 * screen. Filter choices are held here, cleared on every pager scroll-state change and replaced by
 * the filter dialog, which refreshes only the current page. The month picker stores selectedDate,
 * relabels the month button and, after a 400 ms delay, refreshes every bill list fragment.
 */
package com.torsavio.module.business.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.torsavio.module.basecommon.entity.BillConfig
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.rpc.response.wallet.BillMonthly
import com.bralevex.library.http.adapter.BillPagerAdapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bralevex.library.http.appconfig.AppConfig
import com.bralevex.library.http.dialog.BillFilterDialog
import com.bralevex.library.http.ext.bindUntilEvent
import com.bralevex.library.http.ext.onClick
import com.bralevex.library.http.fragment.BillListFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.bralevex.library.http.resource.ColorHelper
import com.bralevex.library.http.presenter.BillPresenter
import com.bralevex.library.http.util.MoneyUtils
import com.bralevex.library.http.util.UmengUtil
import kotlinx.android.synthetic.main.bill_list_activity.*

import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class WalletListActivity : BaseBarActivity() {
    companion object Launcher {
        /**
         * Starts the screen with no extras, and handleIntent reads nothing.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, WalletListActivity::class.java))
        }
    }

    /**
     * Created in initData, so presenter calls made before then do nothing.
     */
    private var presenter: BillPresenter? = null
    /**
     * Totals cached per pager index (0 all, 1 income, 2 expense). They stay null until
     * setMonthlyBill delivers them, and while the current page's entry is null the money texts are
     * left as they were.
     */
    private var allMonthly: BillMonthly? = null
    private var incomeMonthly: BillMonthly? = null
    private var expenseMonthly: BillMonthly? = null
    /**
     * Null until the filter dialog first returns. Page scroll-state changes clear these arrays but
     * keep the objects.
     */
    var selectedTypes: SparseArray<Int>? = null
    var selectedCategories: SparseArray<Int>? = null
    /**
     * Only its year and month are read, to preset the picker and build the month label.
     */
    var selectedDate: Date = Date()

    override fun getLayoutId(): Int = R.layout.bill_list_activity

    override fun initView() {
        // With three pages, a limit of 2 keeps every page created from any position, so
        // refreshFragments can reach all three fragments.
        view_pager?.offscreenPageLimit = 2
        val adapter = BillPagerAdapter(supportFragmentManager)
        // List order sets the indices 0, 1 and 2 used by onPageSelected, setMonthlyBill and
        // renderMoneyTotals. The titles are in the same order.
        adapter.setFragments(arrayListOf(
            BillListFragment.newInstance(0),
            BillListFragment.newInstance(1),
            BillListFragment.newInstance(2)
        ), arrayOf("全部", "仅收入", "仅支出"))
        view_pager?.adapter = adapter
        tab?.setupWithViewPager(view_pager, false)
        view_pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Runs on each state change (dragging, settling, idle), so filters are cleared even
            // when a swipe snaps back to the same page.
            override fun onPageScrollStateChanged(state: Int) {
                selectedTypes?.clear()
                selectedCategories?.clear()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Page 0 shows both amounts, page 1 hides the remain amount and page 2 hides the
                // income amount. Pages 1 and 2 also log an analytics event.
                when (position) {
                    0 -> {
                        tv_income_money.visibility = View.VISIBLE
                        tv_remain_money.visibility = View.VISIBLE
                    }
                    1 -> {
                        UmengUtil.onEvent(com.torsavio.module.loginmodule.R.string.umeng_click_bill_in)
                        tv_income_money.visibility = View.VISIBLE
                        tv_remain_money.visibility = View.GONE
                    }
                    2 -> {
                        UmengUtil.onEvent(com.torsavio.module.loginmodule.R.string.umeng_click_bill_out)
                        tv_income_money.visibility = View.GONE
                        tv_remain_money.visibility = View.VISIBLE
                    }
                }
                // Totals are cached per page, so the newly selected page's totals must be drawn
                // again.
                renderMoneyTotals()
            }

        })
    }

    override fun initListeners() {
        tv_select_month?.onClick { showMonthPicker() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = BillPresenter(lxApi)
        // Loads the bill config when the screen opens, so the filter menu can usually open the
        // dialog straight away.
        presenter?.loadBillConfig(this)
    }

    override fun getToolbarTitle(): String? = getString(R.string.str_bill)

    /**
     * Opens the dialog at once when AppConfig already holds a config. Otherwise it asks the
     * presenter to load the config with the flag set to true.
     */
    override fun getMenuListener(): () -> Unit = {
        UmengUtil.onEvent(com.torsavio.module.loginmodule.R.string.umeng_click_bill_select)
        val config = AppConfig.getInstance().billConfig
        if (config != null)
            showFilterDialog(config)
        else
            presenter?.loadBillConfig(this, true)
    }

    override fun getMenuText(): String = "筛选"

    override fun getNavigationIcon(): Int = R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit = { finish() }

    override fun handleIntent(intent: Intent) {

    }

    fun setMonthlyBill(position: Int, monthly: BillMonthly) {
        // A position outside 0 to 2 caches nothing but still triggers a re-render.
        when (position) {
            0 -> allMonthly = monthly
            1 -> incomeMonthly = monthly
            2 -> expenseMonthly = monthly
        }
        renderMoneyTotals()
    }

    fun showFilterDialog(config: BillConfig) {
        // The dialog gets clones, so its edits change the activity's selection only through
        // onFilter. The current page is passed in, or 0 when there is no pager.
        val dialog = BillFilterDialog(
            this, config, selectedTypes?.clone(),
            selectedCategories?.clone(),
            view_pager?.currentItem ?: 0
        )
        dialog.setOnFilterListener(object : BillFilterDialog.OnFilterListener {
            override fun onFilter(types: SparseArray<Int>?, categories: SparseArray<Int>?) {
                selectedTypes = types
                selectedCategories = categories
                // refresh fragments
                refreshFragments(true)
            }
        })
        dialog.show(toolbar)
    }

    /**
     * For example, on page 1 with an incomeMonthly whose incomeMoneyTotal is null, the income text
     * shows the formatted BigDecimal.ZERO. Both texts are filled even when one is hidden.
     */
    private fun renderMoneyTotals() {
        var monthly: BillMonthly? = null
        when (view_pager?.currentItem ?: 0) {
            0 -> monthly = allMonthly
            1 -> monthly = incomeMonthly
            2 -> monthly = expenseMonthly
        }
        monthly?.let {
            tv_income_money?.text = getString(R.string.placeholder_income_money, MoneyUtils.format(it.incomeMoneyTotal ?: BigDecimal.ZERO))
            tv_remain_money?.text = getString(R.string.placeholder_remain_money, MoneyUtils.format(it.remainMoneyTotal ?: BigDecimal.ZERO))
        }
    }

    /** Reloads the bill list fragments; with [onlyCurrent] only the one shown in the pager. */
    fun refreshFragments(onlyCurrent: Boolean = false) {
        val fragments = supportFragmentManager.fragments
        // The index is the fragment's position in the fragment manager's list, and it is compared
        // with the pager's current item. Entries that are not BillListFragment still take up an
        // index.
        for ((key, value) in fragments.withIndex()) {
            (value as? BillListFragment)?.let {
                if (onlyCurrent) {
                    if (key == view_pager?.currentItem)
                        it.refresh(true)
                } else {
                    it.refresh(true)
                }

            }
        }
    }

    private fun showMonthPicker() {
        var selectedCal = Calendar.getInstance()
        // Day 1 of the selected year and month. The time of day stays at the current time.
        selectedCal.set(
            TimeUtils.getValueByCalendarField(selectedDate, Calendar.YEAR),
            TimeUtils.getValueByCalendarField(selectedDate, Calendar.MONTH),
            1
        )
        var rangeStartCal = Calendar.getInstance()
        val nowCal = Calendar.getInstance()
        val now = Date()
        // Selectable range starts one year before the current month
        rangeStartCal.set(
            TimeUtils.getValueByCalendarField(
                now,
                Calendar.YEAR
            ) - 1, TimeUtils.getValueByCalendarField(now, Calendar.MONTH), 1
        )

        val builder = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            selectedDate = date
            // Calendar.MONTH is zero-based, so a value of 4 gives the label "5月". A date in the
            // current year and month is labelled "本月".
            if (TimeUtils.getValueByCalendarField(selectedDate, Calendar.YEAR)
                == TimeUtils.getValueByCalendarField(TimeUtils.getNowDate(), Calendar.YEAR)
                && TimeUtils.getValueByCalendarField(
                    selectedDate,
                    Calendar.MONTH
                ) == TimeUtils.getValueByCalendarField(TimeUtils.getNowDate(), Calendar.MONTH)
            )
                tv_select_month?.text = "本月"
            else
                tv_select_month?.text = "${TimeUtils.getValueByCalendarField(
                    selectedDate, Calendar.MONTH
                ) + 1}月"
            // Refreshes all pages on the main thread after 400 ms. The subscription is bound to
            // ON_STOP, so no refresh happens if the activity stops first.
            Observable.timer(400, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
                .subscribe(io.reactivex.functions.Consumer<Long> {
                    refreshFragments()
                })
        })
        builder.setDate(selectedCal)
        builder.setRangDate(rangeStartCal, nowCal)
        // The later setType call in the chain replaces this one, so only the year and month wheels
        // are shown.
        builder.setType(booleanArrayOf(true, true, true, true, true, true))
        builder.setCancelText("取消").setSubmitText("确定").setTitleText("").setContentTextSize(22).setTitleSize(15)
            .setSubmitColor(ColorHelper.getColor(this, R.color.text_blue2))
            .setCancelColor(ColorHelper.getColor(this, R.color.gray2))
            .setTextColorCenter(ColorHelper.getColor(this, R.color.text_dark))
            .setDividerColor(ColorHelper.getColor(this, R.color.gray5))
            .setBgColor(ColorHelper.getColor(this, R.color.white))
            .setTitleBgColor(ColorHelper.getColor(this, R.color.white))
            .setTextColorOut(ColorHelper.getColor(this, R.color.color_disable))
            .setTitleColor(ColorHelper.getColor(this, R.color.white))
            .isCyclic(false).setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false).setType(booleanArrayOf(true, true, false, false, false, false))
            .isDialog(false).setOutSideCancelable(true).setItemVisibleCount(7).isAlphaGradient(true)
        val pvTime = builder.build()
        // The picker's container is cast to FrameLayout so its margin and padding can be set. The
        // dp values are converted to pixels before they are applied.
        val mDialogView = pvTime.dialogContainerLayout as FrameLayout
        val params = mDialogView.layoutParams as FrameLayout.LayoutParams
        params.topMargin = SizeUtils.dp2px(17f)
        mDialogView.layoutParams = params
        mDialogView.setPadding(SizeUtils.dp2px(20f), 0, SizeUtils.dp2px(20f), SizeUtils.dp2px(17f))
        mDialogView.background = ColorDrawable(ColorHelper.getColor(this, R.color.white))
        pvTime.show()
    }
}
