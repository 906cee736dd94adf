/*
 * Declares the contract between the live TV screen and its presenter: the presenter starts
 * requests for streams, schedules, menu config, live status and favorites, and the view receives
 * the results through the matching callbacks.
 */
package com.zaldevel.android.meconnect.ui

import com.zaldevel.android.meconnect.ui.Model.Live
import com.zaldevel.android.meconnect.ui.Model.LiveStatus
import com.zaldevel.android.meconnect.ui.Model.Schedule
import com.zaldevel.android.meconnect.ui.Model.tabLiveGold

interface LiveTVContract {
    interface View {
        /**
         * Success and failure both carry a Live, so the view can read server data in either case.
         */
        fun onLiveSuccess(it: Live)
        fun onLiveFail(it: Live)
        fun showNowProgramLive1(item: List<Schedule>)
        fun showNowProgramLive2(item: List<Schedule>)
        fun ScheduleDateTvSuccess(it: List<String>)
        fun ScheduleTvListSuccess(freeSchedule: List<Schedule>, date: String)
        fun ConfigMenuSuccess(tabLive: tabLiveGold)
        fun configLiveStatusSuccess(liveStatus: List<LiveStatus>?)
        fun ScheduleLiveSportSuccess(it: List<Schedule>)
        fun AddFavoriteSuccess()
        fun DeleteFavoriteSuccess()
        fun connectionError()
    }

    interface Presenter {
        /**
         * Takes only a channel, so any user or device data must come from inside the presenter.
         */
        fun getLiveVideo(channel:Int)
        fun getScheduleTvAndScheduleLive(channel:Int)
        fun getConfigLiveStatus()
        fun getScheduleLive()
        fun AddFavorite(id: Int)
        fun DeleteFavorite(id: Int)
        fun getScheduleTv(channel:Int)
        fun getConfigMenu()
    }
}
