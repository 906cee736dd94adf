/*
 * Builds one page fragment for each menu entry and uses each entry's name as its tab title.
 */
package com.zaldevel.android.meconnect.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class NewsPagerAdapter(fm: FragmentManager, val item: List<Model.MenuList>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // The api value "blog" gets the blog fragment, and any other value, including "news", gets
        // the news fragment; each fragment receives its position and the whole menu list.
        return when(item.get(position).api){
            "news" -> NewsItemFragment.newInstance(position, item)
            "blog" -> NewsBlogItemFragment.newInstance(position, item)
            else -> NewsItemFragment.newInstance(position, item)
        }
    }

    override fun getCount(): Int = item.size

    override fun getPageTitle(position: Int): String? {
        return item.get(position).name
    }
}
