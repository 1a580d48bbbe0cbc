/*
 * Shows a personal center screen with the cached user's name and car number, a four-column grid of
 * function entries and a vertical list of activity entries, both lists filled from
 * PersonalCenterPresenter. initData runs loadUserInfo, setupFunctions and setupActivities in that
 * order, so the lazy presenter is first built inside setupFunctions. Each list gets its own
 * adapter and a click listener that keeps a reference to that adapter, looks up the tapped entry
 * by position and passes its protocol and extra to Router.navigate. The back icon in the layout
 * finishes the activity.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseKoinActivity
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.http.ext.onClick
import com.bralevex.library.http.model.EntranceItem
import com.bralevex.library.http.presenter.PersonalCenterPresenter
import com.bralevex.library.http.router.Router
import com.bralevex.library.http.util.ImageLoader
import com.bralevex.library.http.statusbar.StatusBarHelper

class PersonalCenterActivity: BaseKoinActivity() {

    /**
     * Built on first access and then reused, so both lists read their entries from the same
     * presenter instance.
     */
    val mPresenter by lazy { PersonalCenterPresenter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_center
    }

    override fun initView() {
        // Sets the status bar colors when the view is initialised, before any data is loaded.
        StatusBarHelper.setColor(this, ContextCompat.getColor(this,R.color.color_FAFBFE), ContextCompat.getColor(this,R.color.white))
        findViewById<ImageView>(R.id.iv_navigation_icon).onClick {
            finish()
        }
    }

    override fun initListeners() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadUserInfo()
        setupFunctions()
        setupActivities()
    }

    override fun handleIntent(intent: Intent) {
    }

    private fun setupActivities() {
        findViewById<RecyclerView>(R.id.rvActivities).layoutManager = LinearLayoutManager(this)
        val itemDecoration =  DividerItemDecoration(this,RecyclerView.VERTICAL)
        // getDrawable returns a nullable value, and the !! makes a missing drawable throw here
        // instead of leaving the decoration without one.
        itemDecoration.setDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.divider_transparent)!!)
        findViewById<RecyclerView>(R.id.rvActivities).addItemDecoration(itemDecoration)
        val adapter = ActivityAdapter()
        // Data is set before the click listener is attached, so positions reported to the listener
        // index into this list.
        adapter.setNewData(mPresenter.getActivities())
        // The listener reads entries from the adapter it was given rather than from the generic
        // adapter argument of onItemClick.
        adapter.setOnItemClickListener(ActivityItemClickListener(adapter))
        findViewById<RecyclerView>(R.id.rvActivities).adapter = adapter
    }

    private fun setupFunctions() {
        val functions = mPresenter.getFunctions()
        // With 4 spans, for example, 6 functions lay out as a row of 4 followed by a row of 2.
        findViewById<RecyclerView>(R.id.rvFunctions).layoutManager = GridLayoutManager(this, 4)
        val adapter = FunctionAdapter()
        adapter.setNewData(functions)
        adapter.setOnItemClickListener(FunctionItemClickListener(adapter))
        findViewById<RecyclerView>(R.id.rvFunctions).adapter = adapter
    }

    private fun loadUserInfo() {
        // Reads the user from the cache synchronously; name and carNo are assigned as they are, so
        // a null value leaves the TextView empty.
        val user = UserCacheModel.getInstance().getUser()
        findViewById<TextView>(R.id.txt_driver_name).text = user.name
        findViewById<TextView>(R.id.txt_driver_num).text = user.carNo
    }

    class ActivityAdapter: BaseQuickAdapter<EntranceItem<Int>, BaseViewHolder>(R.layout.item_activities) {
        override fun convert(helper: BaseViewHolder, item: EntranceItem<Int>) {
            // If the layout has no activityLogo view, the safe-call chain stops and nothing is
            // loaded.
            helper?.itemView
                ?.findViewById<ImageView>(R.id.activityLogo)
                ?.run {
                    ImageLoader.loadImage(this, item.icon)
            }
        }
    }

    class FunctionAdapter: BaseQuickAdapter<EntranceItem<Int>, BaseViewHolder>(R.layout.item_route) {
        override fun convert(helper: BaseViewHolder, item: EntranceItem<Int>) {
            // A null icon falls back to -1 as the resource id.
            helper?.setImageResource(R.id.img_function_logo, item?.icon ?: -1)
            helper?.setText(R.id.txt_function_name, item?.name)
        }
    }

    // Opens the route of the tapped entry
    class FunctionItemClickListener(private val functionAdapter: FunctionAdapter): OnItemClickListener {
        /**
         * position indexes functionAdapter.data directly, and ?.let skips navigation when that
         * element is null.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            functionAdapter.data.get(position)?.let {
                Router.navigate(it.protocol,it.extra)
            }
        }
    }

    // Opens the route of the tapped entry
    class ActivityItemClickListener(private val activityAdapter: ActivityAdapter): OnItemClickListener {

        /**
         * Mirrors the function listener and resolves the entry from activityAdapter's data at the
         * tapped position.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            activityAdapter.data.get(position)?.let {
                Router.navigate(it.protocol,it.extra)
            }
        }
    }
}
