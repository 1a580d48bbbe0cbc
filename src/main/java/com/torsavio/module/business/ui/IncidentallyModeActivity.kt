/*
 * Shows a page whose only setup is a vertical list view. No adapter or data is set here, so the
 * list starts empty. The back icon finishes the page.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.uicomponent.recycleview.XRecyclerView
import com.bralevex.library.http.decoration.ListItemDecoration
import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * @description 顺风车模式
 */
class IncidentallyModeActivity : BaseBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_incidentally_mode
    }

    override fun handleIntent(intent: Intent) {
        // Ignore
    }

    override fun initView() {
        configureRecyclerView()
    }

    private fun configureRecyclerView() {
        //使用线性管理器
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_suggestion_search)?.layoutManager = linearLayoutManager
        // The same view is looked up as XRecyclerView to turn off pull-to-refresh and load-more
        // and to clear its header views, which leaves a plain scrolling list.
        findViewById<XRecyclerView>(R.id.rv_suggestion_search)?.setPullRefreshEnabled(false)
        findViewById<XRecyclerView>(R.id.rv_suggestion_search)?.setLoadingMoreEnabled(false)
        findViewById<XRecyclerView>(R.id.rv_suggestion_search)?.clearHeaderViews()
        // Installs a fresh DefaultItemAnimator so the cast below succeeds and change animations
        // can be turned off.
        findViewById<RecyclerView>(R.id.rv_suggestion_search)?.itemAnimator = DefaultItemAnimator()
        // Unlike the other lookups this one has no safe call, so the layout must contain this id.
        findViewById<XRecyclerView>(R.id.rv_suggestion_search).addItemDecoration(ListItemDecoration())
        (findViewById<RecyclerView>(R.id.rv_suggestion_search)?.itemAnimator as? DefaultItemAnimator)
            ?.setSupportsChangeAnimations(false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Ignore
    }

    override fun initListeners() {
        // Ignore
    }

    override fun getNavigationIcon(): Int? = R.drawable.ic_black_back

    override fun getNavigationListener(): () -> Unit = {
        finishActivity()
    }

    override fun isDarkToolbar(): Boolean = false
}
