/*
 * Supplies the four tabs of the sport screen to a ViewPager. The companion list page gives both
 * the tab count and the tab titles, and getItem builds the matching fragment by position, so their
 * order has to stay in step. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page
 * reach the resumed state.
 */
package com.privenor.pptv.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.privenor.pptv.Sport.SportBundesligaItem.SportBundesligaItemFragment
import com.privenor.pptv.Sport.SportGalleryItem.SportGalleryItemFragment
import com.privenor.pptv.Sport.SportHighlightItem.SportHighlightItemFragment
import com.privenor.pptv.Sport.SportNews.SportNewsFragment

import java.util.Arrays

class SportPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        /**
         * Tab titles in tab order; adding or removing one changes getCount.
         */
        var page: List<String> =
            Arrays.asList("ข่าวกีฬา", "ช็อตเด็ดกีฬา", "บุนเดสลีกา", "Gallery")
    }

    override fun getItem(position: Int): Fragment {
        // Positions 1 to 3 pick their own fragment; position 0 and any other value fall back to
        // the news fragment.
        return when (position) {
            1 -> SportHighlightItemFragment.newInstance()
            2 -> SportBundesligaItemFragment.newInstance()
            3 -> SportGalleryItemFragment.newInstance()
            else -> SportNewsFragment.newInstance()
        }
    }

    override fun getCount(): Int {
        return page.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return page[position]
    }
}
