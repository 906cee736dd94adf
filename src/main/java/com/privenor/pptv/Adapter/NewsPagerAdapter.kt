/*
 * Builds one pager page for each menu entry and takes its tab title from the entry's name. Only
 * the current page's fragment is resumed. Each fragment gets its own position and the full menu
 * list.
 */
package com.privenor.pptv.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.privenor.pptv.Model.Model
import com.privenor.pptv.News.NewsBlogItem.NewsBlogItemFragment
import com.privenor.pptv.News.NewsItem.NewsItemFragment

class NewsPagerAdapter (fm: FragmentManager, val item: List<Model.MenuList>) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {

        // An api of "blog" gives the blog fragment. "news" and any other value give the news
        // fragment.
        return when (item[position].api) {
            "news" -> {
                NewsItemFragment.newInstance(position, item)
            }
            "blog" -> {
                NewsBlogItemFragment.newInstance(position, item)
            }
            else -> {
                NewsItemFragment.newInstance(position, item)
            }
        }

    }

    override fun getCount(): Int {
        return item.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return item[position].name
    }

}
