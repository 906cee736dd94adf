/*
 * Supplies the two tabs of a TV program detail pager, taking titles from the shared page list and
 * building a fragment for each position.
 */
package com.zaldevel.android.meconnect.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TvDetailPagerAdapter(
    fm: FragmentManager,
    var  it: Model.TvProgram,
    var displayAds:String,
    var prerollAds: String,
    var slug:String,
    var tagName:String,
    var tagType:String
) : FragmentPagerAdapter(fm) {

    companion object {
        /**
         * As a companion var, this list is shared by every adapter, and its size sets the page
         * count at two.
         */
        var page = listOf("รายละเอียด","ดูย้อนหลัง")
    }

    override fun getItem(position: Int): Fragment {
        // Position 0 needs non-null content and summary, asserted with !!; any other position
        // builds the rerun fragment.
        if (position == 0) {
            return DramaSynopsisFragment.newInstance(
                it.content!!,
                it.summary!!
            )
        } else {
            return DramaRerunFragment.newInstance(
                it,
                displayAds,
                prerollAds,
                slug,
                tagName,
                tagType
            )
        }
    }

    override fun getCount(): Int {
        return page.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return page[position]
    }

}
