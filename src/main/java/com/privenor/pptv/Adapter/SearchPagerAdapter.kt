/*
 * Backs the search screen's two-tab ViewPager, a news tab and a TV item tab, and forwards a search
 * word to both tab fragments. The titles in page drive the tab count, the tab titles and which
 * fragment getItem creates.
 */
package com.privenor.pptv.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.privenor.pptv.Search.SearchNews.SearchNewsItemFragment
import com.privenor.pptv.Search.SearchTvItem.SearchTvItemFragment
import com.privenor.pptv.Utils.Utils

import java.util.Arrays

class SearchPagerAdapter(val fm: FragmentManager, val vpg: ViewPager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        /**
         * Shared by all instances. Pager positions follow this order, and SearchWord relies on it
         * by reading index 0 as news and index 1 as TV.
         */
        var page = Arrays.asList("ข่าว", "รายการโทรทัศน์")
    }

    override fun getItem(position: Int): Fragment {

        return when (page[position]) {
            "ข่าว" -> SearchNewsItemFragment.newInstance()
            "รายการโทรทัศน์" -> SearchTvItemFragment.newInstance()
            else -> SearchTvItemFragment.newInstance()
        }
    }

    fun SearchWord(word: String) {
        //SearchNews
        val newsFragment = Utils.getFragmentPager(fm, vpg, 0) as? SearchNewsItemFragment
        // as? yields null when the lookup misses or finds another type, so !! throws if either
        // page is unavailable.
        newsFragment!!.loadData(word)

        //SearchTvItem
        val tvFragment = Utils.getFragmentPager(fm, vpg, 1) as? SearchTvItemFragment
        tvFragment!!.loadData(word)
    }

    override fun getCount(): Int {
        return page.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return page[position]
    }

}
