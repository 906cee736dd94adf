/*
 * Supplies one tab per menu entry to a pager and titles each tab with the entry's name. Each page
 * is built by TVItemFragment.newInstance from its position and the whole menu list.
 */
package com.privenor.pptv.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.privenor.pptv.Model.Model
import com.privenor.pptv.TV.TVItem.TVItemFragment

/**
 * With this behavior only the visible fragment is resumed.
 */
class TVPagerAdapter(fm: FragmentManager, val item: List<Model.MenuList>) : FragmentPagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return TVItemFragment.newInstance(position, item)
    }

    override fun getCount(): Int {
        return item.size
    }

    override fun getPageTitle(position: Int): String? {
        return item.get(position).name
    }
}
