/*
 * Supplies one DramaItemFragment page per MenuList entry, titled by that entry's name, and passes
 * each page its index and the full list. Only the visible page is resumed.
 */
package com.privenor.pptv.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.privenor.pptv.Drama.DramaItem.DramaItemFragment
import com.privenor.pptv.Model.Model

class DramaPagerAdapter (fm : FragmentManager, val item :List<Model.MenuList>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = item.size

    override fun getItem(position: Int): Fragment {
        val i = position
        val it = item
        return DramaItemFragment.newInstance(i, it)
    }

    override fun getPageTitle(position: Int) = item[position].name


}
