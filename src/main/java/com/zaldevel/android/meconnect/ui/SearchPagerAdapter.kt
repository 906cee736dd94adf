/*
 * Provides the two search tabs, news and TV programs, whose titles come from the shared page list
 * in the companion object. getItem picks the fragment by matching that title and falls back to the
 * TV fragment. SearchWord sends one search word to the fragments already created at positions 0
 * and 1.
 */
package com.zaldevel.android.meconnect.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.privenor.pptv.Utils.Utils

class SearchPagerAdapter(val fm: FragmentManager, val vpg: ViewPager) : FragmentPagerAdapter(fm) {

    fun SearchWord(word: String) {
        // as? gives null for a missing or differently typed fragment, and !! then throws
        // NullPointerException.
        val fragmentPager = Utils.getFragmentPager(fm, vpg, 0) as? SearchNewsItemFragment
        fragmentPager!!.loadData(word)
        val fragmentPager1 = Utils.getFragmentPager(fm, vpg, 1) as? SearchTvItemFragment
        fragmentPager1!!.loadData(word)

    }

    override fun getItem(position: Int): Fragment {
        return when (page[position]) {
            "ข่าว" -> {
                SearchNewsItemFragment.newInstance()
            }
            "รายการโทรทัศน์" -> {
                SearchTvItemFragment.newInstance()
            }
            else -> {
                SearchTvItemFragment.newInstance()
            }
        }
    }

    override fun getCount(): Int {
        return page.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return page[position]
    }

    companion object {

        var page = listOf("ข่าว", "รายการโทรทัศน์")
    }

}
