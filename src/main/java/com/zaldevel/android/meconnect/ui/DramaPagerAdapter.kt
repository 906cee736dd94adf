/*
 * Builds one DramaItemFragment page for each MenuList entry, gives it the page position and the
 * whole list, and uses the entry's name as the page title.
 */
package com.zaldevel.android.meconnect.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class DramaPagerAdapter(fm: FragmentManager, val item: List<Model.MenuList>) :
    FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return DramaItemFragment.newInstance(position, item)
    }

    override fun getPageTitle(position: Int): String? {
        return item[position].name
    }

    override fun getCount(): Int {
        return item.size
    }
}
