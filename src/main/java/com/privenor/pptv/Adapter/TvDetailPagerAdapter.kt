/*
 * Provides the two tabs of a program detail pager, a synopsis page and a rerun page, titled from
 * the shared page list.
 */
package com.privenor.pptv.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.privenor.pptv.Drama.DramaDetail.DramaRerun.DramaRerunFragment
import com.privenor.pptv.Drama.DramaDetail.DramaSynopsis.DramaSynopsisFragment
import com.privenor.pptv.Model.Model
import java.util.Arrays

class TvDetailPagerAdapter(fm: FragmentManager,  var it: Model.TvProgram,var displayAds:String,var prerollAds:String,var slug:String,var tagName:String,var tagType:String) : FragmentPagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        /**
         * Shared by all instances; its size sets the page count, and any extra title would get a
         * rerun page from getItem.
         */
        var page = Arrays.asList("รายละเอียด","ดูย้อนหลัง")
    }

    override fun getItem(position: Int): Fragment {

        if(position == 0){
            // Requires non-null content and summary, otherwise the !! throws when the first page
            // is created.
            return DramaSynopsisFragment.newInstance(it.content!!,it.summary!!)
        }else{
            // Any position other than 0 gets the rerun page, which receives the program, the ad
            // settings and the tag values.
            return  DramaRerunFragment.newInstance(it,displayAds,prerollAds,slug,tagName,tagType)
        }
    }

    override fun getCount(): Int {
        return page.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return page.get(position)
    }
}
