/*
 * Feeds a ViewPager one ScheduleItemFragment per entry in scheduleDate, giving each page its date,
 * the whole schedule list and its own index.
 */
package com.privenor.pptv.Home.LiveTv.ScheduleTv

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.privenor.pptv.Model.Model

class SchedulePagerAdapter(
    val fm : FragmentManager,
    val vpg : ViewPager,
    var scheduleDate : List<String>,
    val schedule: List<Model.Schedule>
) :
    FragmentStatePagerAdapter(fm) {

    override fun getPageTitle(position: Int): String {
        return ""
    }

    override fun getItem(position: Int): Fragment {
        return ScheduleItemFragment.newInstance(scheduleDate[position], schedule, position)
    }

    override fun getCount(): Int {
        return scheduleDate.size
    }

    /**
     * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a reassigned
     * scheduleDate takes effect.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
