/*
 * Shows a paged order list with pull-to-refresh and load-more, and opens OrderDetailActivity when
 * a row with an order number is tapped. OrderListPresenter fetches pages through loadOrders(this,
 * isFresh) and reports back through showOrders, showMoreOrders, showError and showNoMore, each of
 * which calls setLoading(false). Refresh and load-more exclude each other: starting one disables
 * the other, and setLoading(false) turns both back on. initData creates the presenter and starts
 * the first refresh, while the adapter those callbacks use is created in initView.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.torsavio.module.basecommon.response.order.list.OrderBean
import com.bralevex.library.http.presenter.OrderListPresenter
import androidx.recyclerview.widget.DividerItemDecoration
import com.bralevex.library.http.adapter.OrderListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import kotlinx.android.synthetic.main.activity_order_list.*
import kotlinx.android.synthetic.main.layout_empty_view.view.*

@Route(path = "/route/list_index")
class OrderListActivity : BaseBarActivity() {

    // Stays null until initData runs, and until then refresh and load-more requests do nothing.
    var presenter: OrderListPresenter? = null
    // Created only in setupRecyclerView, and every show callback and setLoading(false) use it.
    private lateinit var mAdapter: OrderListAdapter

    private fun setupRecyclerView() {
        mAdapter = OrderListAdapter()
        mAdapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        swipeRefreshLayout?.setOnRefreshListener({
            refreshData()
            // Load-more is switched off during a refresh so no next-page request starts while the
            // first page reloads; setLoading(false) turns it back on.
            mAdapter.loadMoreModule.isEnableLoadMore = false
        })
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage()
            // Mirrors the refresh case: pull-to-refresh is blocked while a next page loads.
            swipeRefreshLayout?.isEnabled = false
        }
        // The next page is requested when the list is one item from its end.
        mAdapter.loadMoreModule.preLoadNumber = 1

        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null)
        emptyView?.tv_empty?.apply {
            // The 100 dp bottom margin is set only when tv_empty has LinearLayout params, which
            // raises the empty message.
            val temp = this.layoutParams as LinearLayout.LayoutParams?
            if (temp != null) {
                temp.bottomMargin = SizeUtils.dp2px(100f)
            }
            this.layoutParams = temp
        }
        mAdapter.setEmptyView(emptyView)

        rv_order_list?.layoutManager = LinearLayoutManager(this)
        rv_order_list?.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        rv_order_list?.adapter = mAdapter

        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Every item must be an OrderItemBean or the cast throws; rows with a null orderNo open
                // nothing.
                val order = (adapter.getItem(position)) as OrderItemBean
                val orderNo = order.orderNo
                orderNo?.apply {
                    OrderDetailActivity.launcher.start(this, this@OrderListActivity)
                }
            }
        })
    }

    private fun loadNextPage() {
        presenter?.loadOrders(this, false)
    }

    private fun refreshData() {
        presenter?.loadOrders(this, true)
    }

    override fun getLayoutId(): Int = R.layout.activity_order_list

    override fun initView() {
        setupRecyclerView()
    }

    override fun getToolbarTitle(): String? {
        return getString(R.string.str_travel_list)
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return { onBackPressed() }
    }

    override fun initListeners() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = OrderListPresenter(lxApi)
        // Shows the refresh spinner for the first load, since no pull gesture starts it.
        setLoading(true)
        refreshData()
    }

    override fun handleIntent(intent: Intent) {
    }

    fun showOrders(response: OrderBean) {
        setLoading(false)
        // A null list leaves the current rows in place, and only the load-more footer is reset.
        response.list?.apply {
            mAdapter.setList(this)
        }
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    fun showMoreOrders(response: OrderBean) {
        setLoading(false)
        response.list?.let { mAdapter.addData(it) }
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    fun showError(errMsg: String, isFresh: Boolean) {
        setLoading(false)
        // A failed refresh clears the list and puts errMsg in the empty view, while a failed page
        // marks only the load-more footer as failed and keeps the loaded rows.
        if (isFresh) {
            mAdapter.setList(emptyList<OrderItemBean>())
            mAdapter.emptyLayout?.tv_empty?.setText(errMsg)
        } else {
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    fun showNoMore() {
        setLoading(false)
        // Tells the adapter that no further pages exist, so load-more stops firing.
        mAdapter.loadMoreModule.loadMoreEnd()
    }

    fun setLoading(loading: Boolean) {
        if (loading) {
            swipeRefreshLayout?.isRefreshing = true
        } else {
            swipeRefreshLayout?.isEnabled = true
            mAdapter.loadMoreModule.isEnableLoadMore = true
            // Both gestures are re-enabled at once, but the spinner is cleared 500 ms later rather
            // than immediately.
            swipeRefreshLayout?.postDelayed(StopRefreshRunnable(swipeRefreshLayout), 500)
        }
    }

    // Holds the layout so that the delayed post can turn its spinner off.
    class StopRefreshRunnable(private val layout: SwipeRefreshLayout) : Runnable {
        override fun run() {
            layout.isRefreshing = false
        }
    }
}
