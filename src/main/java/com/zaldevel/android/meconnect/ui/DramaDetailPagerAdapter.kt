package com.zaldevel.android.meconnect.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Drama pager adapter
 *
 * @property it TvProgram
 * @property stickyAds String sticky ADS
 * @property displayAds String display ADS
 * @property prerollAds String pre-roll ADS
 * @property tagName String
 * @property tagType String
 * @property slug String
 */
class DramaDetailPagerAdapter(fm: FragmentManager,
                              var it: Model.TvProgram,
                              var stickyAds: String,
                              var displayAds: String,
                              var prerollAds: String,
                              var slug: String,
                              var tagName: String,
                              var tagType: String) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Tab titles in display order; their index must match the position handled in getItem, and the
     * list size sets the tab count.
     */
    companion object {
        var page= listOf("เนื้อเรื่องย่อ", "ตัวอย่างตอนต่าง ๆ", "ดูย้อนหลัง")
    }

    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> {
               // A program missing content or summary falls back to an empty string for that field.
               return DramaSynopsisFragment.newInstance(it.content ?: "", it.summary ?: "")
            }
            1 -> {
                return DramaPreviewFragment.newInstance(it, stickyAds, displayAds, tagName, tagType)
            }
            2 -> {
                return DramaRerunFragment.newInstance(it, displayAds, prerollAds, slug, tagName, tagType)
            }
            else -> throw IllegalStateException("Invalid position $position")
        }
    }

    /**
     * Counting from page keeps the tab count tied to the titles; adding a title without a getItem
     * branch reaches the IllegalStateException.
     */
    override fun getCount(): Int = page.size

    /**
     * Indexes page directly, so a position outside the title list throws
     * IndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return page[position]
    }
}
