/*
 * Supplies the home ViewPager's tabs by building the label list once and creating each page's
 * fragment from its label. The order in init fixes the pager positions: live TV, then football if
 * liveFootball_Active, then favorites, then special if list.active. openChannel loads a channel
 * into the fragments at positions 0 and 1.
 */
package com.privenor.pptv.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.privenor.pptv.Home.Favorite.FavoriteFragment
import com.privenor.pptv.Home.HomeFragment
import com.privenor.pptv.Home.LiveFootball.LiveFootballFragment
import com.privenor.pptv.Home.LiveTv.LiveTVFragment
import com.privenor.pptv.Home.Special.SpecialFragment
import com.privenor.pptv.Model.Model
import com.privenor.pptv.Utils.Utils

class HomePagerAdapter(val fragment: HomeFragment, val fm: FragmentManager, val vpg: ViewPager, liveFootball_Active: Boolean, val list: Model.tabSpecial) : FragmentPagerAdapter(fm) {
    var item = ArrayList<String>()

    /**
     * The as? casts yield null for a fragment of another type, and the !! then throws, so
     * positions 0 and 1 must hold those two fragment types.
     */
    fun openChannel(channel: Int){
        val lv = Utils.getFragmentPager(fm, vpg, 0)
        (lv as? LiveTVFragment)!!.loadData(channel)

        val lf = Utils.getFragmentPager(fm, vpg, 1)
        (lf as? LiveFootballFragment)!!.loadData(channel)

    }

    init {
        item.add("ดูทีวี")
        if (liveFootball_Active) item.add("ดูบอล")
        item.add("รายการโปรด")
        // list.active and list.title must be non-null, or the !! throws during construction.
        if (list.active!!) item.add(list.title!!)
    }

    /**
     * Any label that matches none of the fixed tabs gets the special fragment, built with
     * list.title.
     */
    override fun getItem(position: Int): Fragment = when(item[position]) {
        "ดูทีวี" -> LiveTVFragment.newInstance(fragment)
        "ดูบอล" -> LiveFootballFragment.newInstance(fragment)
        "รายการโปรด" -> FavoriteFragment.newInstance()
        else -> SpecialFragment.newInstance(list.title!!)
    }

    override fun getCount(): Int = item.size

    override fun getPageTitle(position: Int): String  = item[position]

}
