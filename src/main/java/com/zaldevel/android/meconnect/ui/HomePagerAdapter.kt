/*
 * Builds the home tab titles from config flags and maps each title to its page fragment. The init
 * block fixes the order: the first title always, the football title only when live football is
 * active, the favourites title always, and the special tab's title when its active flag is true.
 * That gives two to four pages. getItem picks the fragment by title rather than by index, so any
 * title outside the three fixed ones, normally the special one, yields a SpecialFragment.
 */
package com.zaldevel.android.meconnect.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.privenor.pptv.Utils.Utils

class HomePagerAdapter(val fragment: HomeFragment, val fm: FragmentManager, val vpg: ViewPager, liveFootballActive: Boolean, val list: Model.tabSpecial) : FragmentPagerAdapter(fm) {

    var item = arrayListOf<String>()

    init {
        item.add("ดูทีวี")
        if (liveFootballActive) item.add("ดูบอล")
        item.add("รายการโปรด")
        if (list.active!!) item.add(list.title!!)
    }

    /**
     * Assumes pages 0 and 1 are LiveTVFragment and LiveFootballFragment; when football is off,
     * page 1 is a FavoriteFragment, the cast gives null and the football load is skipped.
     */
    fun openChannel(channel: Int) {
        val f1 = Utils.getFragmentPager(fm, vpg, 0) as? LiveTVFragment
        f1!!.loadData(channel)
        val f2 = Utils.getFragmentPager(fm, vpg, 1) as? LiveFootballFragment
        f2?.loadData(channel)
    }


    override fun getItem(position: Int): Fragment {
        return when (item[position]) {
            "ดูทีวี" -> {
                LiveTVFragment.newInstance(fragment)
            }
            "ดูบอล" -> {
                LiveFootballFragment.newInstance(fragment)
            }
            "รายการโปรด" -> {
                FavoriteFragment.newInstance()
            }
            else -> {
                SpecialFragment.newInstance(list.title!!)
            }
        }
    }

    override fun getCount(): Int {
        return item.size
    }

    override fun getPageTitle(position: Int): String {
        return item[position]
    }


}
