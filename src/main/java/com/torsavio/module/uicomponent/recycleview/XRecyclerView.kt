/*
 * Extends RecyclerView with pull-to-refresh and load-more. The adapter given to setAdapter is
 * wrapped in a WrapAdapter with a header slot holding a YunRefreshHeader and a footer slot holding
 * a LoadingMoreFooter. Touch moves feed the drag distance to the header, and a release may start a
 * refresh through LoadingListener.onRefresh. Scrolling near the end shows the footer and calls
 * onLoadMore. An observer on the inner adapter forwards its change notices to the wrapper and
 * toggles emptyView. The callers must end each load with setLoadingData(false) and each refresh
 * with refreshComplete.
 */
package com.torsavio.module.uicomponent.recycleview

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bralevex.library.http.recyclerview.WrapAdapter

class XRecyclerView @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(mContext, attrs, defStyle) {

    private var wrapperAdapter: WrapAdapter? = null

    private var loadingListener: LoadingListener? = null

    private var refreshHeader: YunRefreshHeader? = null

    private var isLoading = false

    /**
     * While true, load-more is blocked; a pull refresh sets it back to false.
     */
    private var isNoMore = false

    var emptyView: View? = null

    private val headerViews = SparseArray<View>()
    private val footViews = SparseArray<View>()

    private var isPullRefreshEnabled = true

    private var isLoadMoreEnabled = true

    /**
     * -1 means there is no previous touch position, so the next event takes its rawY as the
     * starting point.
     */
    private var lastY = -1f

    /**
     * Load-more fires once the last visible position is within this many rows of the end.
     */
    private val preloadCount = 2

    /**
     * empty view 的 AdapterDataObserver
     */
    private val dataObserver: AdapterDataObserver = object : AdapterDataObserver() {

        // Shows emptyView only when the wrapper holds nothing but header and footer rows. With one
        // header and one footer, a wrapper count of 2 shows it and a count of 3 hides it.
        private fun updateEmptyView() {
            emptyView?.apply {
                val adapter: WrapAdapter? = wrapperAdapter
                // header view 和 footer view也需要数量计算上
                if (adapter != null && adapter.itemCount == headerViews.size() + footViews.size()) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }

        // Every callback dereferences wrapperAdapter, so the observer must only be registered
        // after setAdapter has assigned it. The wrapper's rows start after the headers, so the
        // inner adapter's positions are moved down by their count.
        override fun onChanged() {
            wrapperAdapter!!.notifyDataSetChanged()
            updateEmptyView()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            wrapperAdapter!!.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount)
            updateEmptyView()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            wrapperAdapter!!.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount)
            updateEmptyView()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            wrapperAdapter!!.notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size())
            updateEmptyView()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            wrapperAdapter!!.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount)
            updateEmptyView()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            wrapperAdapter!!.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload)
            updateEmptyView()
        }
    }

    init {
        initView(mContext)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Checked only once the list can scroll no further down and no load is already running.
        if (!canScrollVertically(1) && !isLoading && isLoadMoreEnabled) {
            val layoutManager = this.layoutManager
            val lastVisibleItemPosition: Int
            lastVisibleItemPosition = if (layoutManager is GridLayoutManager) {
                layoutManager.findLastVisibleItemPosition()
            } else if (layoutManager is StaggeredGridLayoutManager) {
                val into = IntArray(layoutManager.spanCount)
                layoutManager.findLastVisibleItemPositions(into)
                findMaxValue(into)
            } else {
                (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }
            // With 20 rows and preloadCount 2, this triggers at a last visible position of 18 or
            // more. It also needs more rows than are on screen, isNoMore false, and a header that
            // is neither refreshing nor done.
            if (layoutManager!!.childCount > 0 && lastVisibleItemPosition >= layoutManager.itemCount - preloadCount && layoutManager.itemCount > layoutManager.childCount && !isNoMore && refreshHeader!!.state < YunRefreshHeader.STATE_REFRESHING) {
                // The flag is set before the listener is called, so later scroll callbacks don't
                // start a second load.
                isLoading = true
                val foot = footViews[0]
                if (foot is LoadingMoreFooter) {
                    foot.setState(0)
                } else {
                    foot.visibility = VISIBLE
                }
                loadingListener!!.onLoadMore()
                // Halts any fling, so the list rests at the footer while the load runs.
                stopScroll()
            }
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (lastY == -1f) {
            lastY = e.rawY
        }
        when (e.action) {
            MotionEvent.ACTION_DOWN -> lastY = e.rawY
            MotionEvent.ACTION_MOVE -> {
                val deltaY = e.rawY - lastY
                lastY = e.rawY
                if (hasHeaderView() && isPullRefreshEnabled) {
                    // Finger movement is damped by DRAG_RATE, so a 35px move grows the header by
                    // 20px.
                    refreshHeader!!.onMove(deltaY / DRAG_RATE)
                    // Returning false keeps RecyclerView from scrolling its content while the
                    // header is being pulled open.
                    if (refreshHeader!!.getVisibleHeight() > 0 && refreshHeader!!.state < YunRefreshHeader.STATE_REFRESHING) {
                        return false
                    }
                }
            }

            else -> {
                // Any action other than down or move, such as up or cancel, ends the drag and lets
                // the header decide whether to refresh.
                lastY = -1f
                if (hasHeaderView() && isPullRefreshEnabled) {
                    if (refreshHeader!!.onRelease()) {
                        if (loadingListener != null) {
                            loadingListener!!.onRefresh()
                            // A refresh reloads from the start, so load-more is allowed again and
                            // the footer is hidden.
                            isNoMore = false
                            val footer = footViews[0]
                            if (footer is LoadingMoreFooter && footer.visibility != View.GONE) {
                                footer.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(e)
    }

    override fun setAdapter(adapter: Adapter<ViewHolder>?) {
        // The adapter shown before stops reporting to this list.
        wrapperAdapter?.adapter?.unregisterAdapterDataObserver(dataObserver)
        wrapperAdapter = WrapAdapter(headerViews, footViews, adapter)
        // A null adapter still gets a wrapper, which then holds only the header and footer rows.
        super.setAdapter(wrapperAdapter)
        adapter?.registerAdapterDataObserver(dataObserver)
        // dataObserver自动更新一次
        dataObserver.onChanged()
    }

    /** Called when the data of a pull-to-refresh has loaded; the header folds back to normal. */
    fun refreshComplete() {
        refreshHeader?.refreshComplete()
    }

    /**
     * Within this class only this method clears isLoading, so it must be called with false after
     * each load-more or no further load-more fires.
     */
    fun setLoadingData(loadingData: Boolean) {
        isLoading = loadingData
    }

    fun setLoadingListener(listener: LoadingListener) {
        loadingListener = listener
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        isLoadMoreEnabled = enabled
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        isPullRefreshEnabled = enabled
    }

    /**
     * Runs from init, where isPullRefreshEnabled is still true, so the refresh header is always
     * created. The footer starts hidden until a load-more shows it.
     */
    fun initView(context: Context) {
        if (isPullRefreshEnabled) {
            refreshHeader = YunRefreshHeader(context)
            headerViews.put(0, refreshHeader)
        }
        val footView = LoadingMoreFooter(context)
        addFootView(footView, false)
        footViews[0].visibility = GONE
    }

    /**
     * Removing the refresh header makes hasHeaderView false, which turns off pull handling in
     * onTouchEvent.
     */
    fun clearHeaderViews() {
        headerViews.clear()
    }

    /**
     * The header counts only once it is attached to a parent, so pulls made before it is laid out
     * are ignored.
     */
    fun hasHeaderView(): Boolean {
        val size: Int = headerViews.size()
        return if (size == 0) {
            false
        } else headerViews[0].parent != null
    }

    /**
     * Keeps a single footer at key 0 and replaces any earlier one; onScrollChanged and
     * onTouchEvent read it from that key.
     */
    fun addFootView(view: View, isEmptyView: Boolean) {
        footViews.clear()
        footViews.put(0, view)
    }

    /**
     * For per-span positions [7, 9, 8] the result is 9.
     */
    fun findMaxValue(lastPositions: IntArray): Int {
        var max = lastPositions[0]
        for (value in lastPositions) {
            if (value > max) {
                max = value
            }
        }
        return max
    }

    interface LoadingListener {
        fun onRefresh()
        fun onLoadMore()
    }

    companion object {
        private const val DRAG_RATE: Float = 1.75f
    }

}
