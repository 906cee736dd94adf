/*
 * Provides one TVItemFragment page per MenuList entry. Each page is titled with that entry's name
 * and receives its position and the full list.
 */
package com.zaldevel.android.meconnect.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TVPagerAdapter(
    fm: FragmentManager,
    val item: List<Model.MenuList>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return TVItemFragment.newInstance(position, item) as Fragment
    }

    override fun getCount(): Int {
        return this.item.size
    }

    override fun getPageTitle(position: Int): String? {
        val item = this.item[position]
        return item.name
    }
}
