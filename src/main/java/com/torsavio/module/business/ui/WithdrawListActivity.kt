/*
 * Lists withdrawal records with pull-to-refresh and paged load-more. initData creates a
 * WithdrawListPresenter, shows the spinner and requests the first page. getWithdrawList takes true
 * for the first page and false for the next one. Results arrive through the public showList,
 * appendList, showNoMore and showError, and each of them starts with setRefreshing(false), which
 * re-enables both swipe-refresh and load-more. While one kind of load runs, the other is switched
 * off, and tapping a row opens the detail screen without its complete button.
 */
package com.torsavio.module.business.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SizeUtils
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.business.webview.WebViewActivity
import com.torsavio.module.rpc.response.wallet.WithdrawListResponse
import com.bralevex.library.http.adapter.WithdrawListAdapter
import com.bralevex.library.http.appconfig.AppConfig
import com.bralevex.library.http.decoration.ListItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.bralevex.library.http.loadmore.LoadMoreFooterView
import com.bralevex.library.http.presenter.WithdrawListPresenter
import com.bralevex.library.http.util.UmengUtil

class WithdrawListActivity : BaseBarActivity() {
    /**
     * A lateinit property, so it is only assigned in initAdapter; any callback reaching it before
     * initView has run would throw UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: WithdrawListAdapter
    var presenter: WithdrawListPresenter? = null


    override fun getLayoutId(): Int = R.layout.activity_withdraw_list

    override fun initView() {
        initAdapter()
    }

    private fun initAdapter() {
        mAdapter = WithdrawListAdapter()
        mAdapter.loadMoreModule.loadMoreView = LoadMoreFooterView()

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run {
            setOnRefreshListener {
                // Pull-to-refresh reloads page 1. Load-more is switched off here and back on in
                // setRefreshing(false) when any response arrives.
                loadFirstPage()
                mAdapter.loadMoreModule.isEnableLoadMore = false
            }
        }

        // Swipe-refresh is disabled while a page loads, so a refresh cannot start in the middle of
        // paging; setRefreshing(false) turns it back on.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage()
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
                isEnabled = false
            }
        }
        // The next page is requested once the list is one item from its end, rather than only at
        // the very bottom.
        mAdapter.loadMoreModule.preLoadNumber = 1
        // 设置空view
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null)
        val emptyText = emptyView?.findViewById<TextView>(R.id.tv_empty)
        // The cast requires tv_empty's parent in layout_empty_view to be a LinearLayout; a
        // different parent type would throw here.
        val params = emptyText?.layoutParams as LinearLayout.LayoutParams?
        params?.run {
            // The 100dp bottom margin lifts the empty text above the centre of the screen.
            bottomMargin = SizeUtils.dp2px(100f)
        }
        emptyText?.layoutParams = params
        mAdapter.setEmptyView(emptyView)

        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@WithdrawListActivity)
        }

        findViewById<RecyclerView>(R.id.recyclerView)?.run {
            addItemDecoration(ListItemDecoration())
        }

        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            adapter = mAdapter
        }
        // The listener keeps a reference to this activity so it can start the detail screen.
        mAdapter.setOnItemClickListener(ItemClickListener(this))
    }

    private fun loadNextPage() {
        presenter?.getWithdrawList(this, false)
    }

    override fun handleIntent(intent: Intent) {
    }

    override fun initListeners() {
    }

    /**
     * Opens the withdraw rules URL from AppConfig in a web view, then logs the click.
     */
    override fun getMenuListener(): (() -> Unit)? = {
        WebViewActivity.start(this, AppConfig.getInstance().getConfig().withdrawRulesUrl)
        UmengUtil.onEvent(R.string.umeng_click_cash_rule)
    }

    override fun getMenuText(): String? = "提现规则"


    override fun getBarTitle(): String {
        return "提现记录"
    }

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit) = {
        finish()
    }

    /**
     * A nested rather than inner class, so the activity has to be passed in explicitly.
     */
    class ItemClickListener(private val activity: WithdrawListActivity) : OnItemClickListener {

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The cast requires every adapter item to be a WithdrawListItem; a row whose
            // withdrawNo is null does nothing when tapped.
            val item = adapter.getItem(position) as WithdrawListResponse.WithdrawListItem
            item.withdrawNo?.let {
                WithdrawDetailActivity.start(activity, false, it)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = WithdrawListPresenter(lxApi)
        // The spinner is shown by code because the first load does not come from a swipe gesture.
        setRefreshing(true)
        loadFirstPage()
    }

    private fun loadFirstPage() {
        presenter?.getWithdrawList(this, true)
    }

    fun appendList(withdrawListResponse: WithdrawListResponse) {
        setRefreshing(false)
        // A null list adds no rows, but the refresh and load-more flags are still reset.
        mAdapter.addData(withdrawListResponse.list ?: emptyList())
    }

    /**
     * A null list keeps the current rows, but loadMoreComplete() still runs.
     */
    fun showList(withdrawListResponse: WithdrawListResponse) {
        setRefreshing(false)
        withdrawListResponse.list?.let {
            mAdapter.setList(it)
        }
        // Ends the current load-more state, so the footer can request again when the list nears
        // its end.
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    fun showNoMore() {
        setRefreshing(false)
        // Marks paging as finished, so the footer stops triggering further requests.
        mAdapter.loadMoreModule.loadMoreEnd()
    }

    fun showError(errMsg: String, showEmpty: Boolean) {
        setRefreshing(false)
        // When showEmpty is set, the rows are cleared and errMsg goes into the empty view's text.
        // Otherwise the load-more footer shows the failure.
        if (showEmpty) {
            // The rows are cleared before the text is set, so the empty layout is the one that
            // becomes visible.
            mAdapter.setList(emptyList())

            mAdapter.emptyLayout?.findViewById<TextView>(R.id.tv_empty)?.run {
                text = errMsg
            }
        } else {
            // The footer switches to its failed state instead of the whole list being replaced.
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * true only shows the spinner. false re-enables swipe and load-more at once but hides the
     * spinner later.
     */
    private fun setRefreshing(refresh: Boolean) {
        if (refresh) {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run {
                isRefreshing = true
            }
        } else {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run {
                isEnabled = true
            }

            // Undoes the disable done by the refresh listener.
            mAdapter.loadMoreModule.isEnableLoadMore = true

            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run {
                // The spinner is hidden 500 ms later, so even a fast response leaves it visible
                // for a moment.
                postDelayed({ isRefreshing = false }, 500L)
            }
        }
    }

    companion object {
        fun start(activity: Activity) {
            val starter = Intent(activity, WithdrawListActivity::class.java)
            activity.startActivity(starter)
        }
    }
}
