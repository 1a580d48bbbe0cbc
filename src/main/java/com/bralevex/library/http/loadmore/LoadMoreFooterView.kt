/*
 * Supplies the load-more footer for BaseQuickAdapter lists from one layout. Each load state
 * (loading, complete, end, fail) is a separate child view of that layout, and the adapter shows
 * the one for the current state.
 */
package com.bralevex.library.http.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.business.R

/** The list footer while more rows load, when they failed, and at the end. */
class LoadMoreFooterView : BaseLoadMoreView() {
    /**
     * Inflated without attaching but with the parent's layout params, as RecyclerView requires.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.layout_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.tv_loading)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.tv_load_complete)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.tv_load_end)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.tv_load_fail)
}
