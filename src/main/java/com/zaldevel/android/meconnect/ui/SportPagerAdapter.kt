/*
 * Supplies three fragments to a view pager; the page count and titles come from one shared list,
 * and getItem maps each position to a fragment.
 */
package com.zaldevel.android.meconnect.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class SportPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    companion object {
        /**
         * The order of titles must match getItem: news at 0, highlights at 1 and gallery at 2.
         */
        var page = listOf("ข่าวกีฬา", "ช็อตเด็ดกีฬา", "Gallery")
    }

    override fun getCount(): Int {
        return page.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return page[position]
    }

    override fun getItem(position: Int): Fragment {
        // Any position above 2 falls back to the news fragment.
        return when (position) {
            0 -> SportNewsFragment.newInstance()
            1 -> SportHighlightItemFragment.newInstance()
            2 -> SportGalleryItemFragment.newInstance()
            else -> SportNewsFragment.newInstance()
        }
    }

}
