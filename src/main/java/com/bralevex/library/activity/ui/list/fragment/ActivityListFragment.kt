/*
 * Lists one day's reward activities: the date comes from the fragment arguments, one API call made
 * when the view is created fills the adapter, and a tap sends the tapped item to the detail route
 * as a Parcelable extra. Each row binds itself, because its layout root is an ActivityItemView
 * that takes the whole bean.
 */
package com.bralevex.library.activity.ui.list.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.item.ActivityItemView
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.http.ext.exec
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.LxApi
import org.koin.android.ext.android.inject

/**
 * One day's reward activities (EXTRA_DATE); a tap opens the activity's detail.
 */
class ActivityListFragment : Fragment() {

    private val lxApi by inject<LxApi>()

    /**
     * Each row's root view in item_activity_card must be an ActivityItemView, or the cast in
     * convert fails.
     */
    private val adapter = object : BaseQuickAdapter<ActivityItemBean, BaseViewHolder>(R.layout.item_activity_card) {
        override fun convert(holder: BaseViewHolder, item: ActivityItemBean) {
            (holder.itemView as ActivityItemView).initData(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_activity_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rv_activity)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The tapped ActivityItemBean goes under EXTRA_DATA to "/activity/detail", the path
        // AppStartConfig maps to the detail screen; position indexes the adapter's current data.
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/activity/detail").withParcelable("EXTRA_DATA", adapter.getItem(position)).navigation()
        }
        // Without arguments or without EXTRA_DATE the query gets an empty string; both failure
        // callbacks are empty, so on failure the list keeps what it showed.
        lxApi.queryActivities(arguments?.getString("EXTRA_DATE") ?: "").exec(this,
            onSuccess = { adapter.setNewData(it?.toMutableList()) }, onHttpError = {}, onApiException = {})
    }
}
