/*
 * Pages the bill list's tab fragments in a ViewPager, taking each title from a parallel array at
 * the same index.
 */
package com.bralevex.library.http.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The bill list's tabs: one fragment per tab, with its title. */
class BillPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private var fragments: List<Fragment> = emptyList()
    private var titles: Array<String> = emptyArray()

    /**
     * Replaces both lists together and notifies the pager; titles needs an entry for every
     * fragment, or getPageTitle throws on the extra pages.
     */
    fun setFragments(fragments: ArrayList<Fragment>, titles: Array<String>) {
        this.fragments = fragments
        this.titles = titles
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * Zero until setFragments runs, so the pager starts empty.
     */
    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
