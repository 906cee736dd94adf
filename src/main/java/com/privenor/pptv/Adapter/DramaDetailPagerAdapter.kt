/*
 * Supplies the three tabs of a drama detail screen: synopsis, previews and reruns. Each tab is a
 * fragment built from the TvProgram and the ad and tag strings passed to the constructor. Tab
 * count and titles both come from the shared page list. Because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment reaches the resumed
 * state.
 */
package com.privenor.pptv.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.privenor.pptv.Drama.DramaDetail.DramaPreview.DramaPreviewFragment
import com.privenor.pptv.Drama.DramaDetail.DramaRerun.DramaRerunFragment
import com.privenor.pptv.Drama.DramaDetail.DramaSynopsis.DramaSynopsisFragment
import com.privenor.pptv.Model.Model

class DramaDetailPagerAdapter(fm: FragmentManager, var it: Model.TvProgram,
                              var stickyAds: String,
                              var displayAds: String,
                              var prerollAds: String,
                              var slug: String,
                              var tagName: String,
                              var tagType: String) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * This list lives in the companion object, so it is shared by every instance; changing it
     * changes the tab count and titles everywhere.
     */
    companion object { var page: List<String> = listOf("เนื้อเรื่องย่อ", "ตัวอย่างตอนต่าง ๆ", "ดูย้อนหลัง") }

    /**
     * Position 2 and any higher position all map to the rerun fragment.
     */
    override fun getItem(position: Int): Fragment {
        return when(position) {
            // A program missing content or summary falls back to an empty string for that field.
            0 -> { DramaSynopsisFragment.newInstance(it.content ?: "", it.summary ?: "") }
            // The preview tab receives the sticky and display ads, while the rerun tab gets the
            // display and preroll ads plus slug.
            1 -> { DramaPreviewFragment.newInstance(it, stickyAds, displayAds, tagName, tagType) }
            else -> { DramaRerunFragment.newInstance(it, displayAds, prerollAds, slug, tagName, tagType) }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? = page[position]
    override fun getCount(): Int = page.size
}
