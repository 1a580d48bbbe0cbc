/*
 * Keeps the fragment pages a ViewPager shows; getItem and getCount read the list that updateData
 * last filled.
 */
package com.bralevex.library.activity.ui.list.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** The day pages of the activity list. */
class ActivityListPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    private val pages = ArrayList<Fragment>()

    /**
     * Copies the given fragments, so later changes to the caller's list don't reach the pager
     * until the next call.
     */
    fun updateData(list: List<Fragment>) {
        pages.clear()
        pages.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size
}
