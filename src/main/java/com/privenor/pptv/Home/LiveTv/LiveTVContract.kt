/*
 * Defines the presenter and view contract for the live TV screen. The presenter loads menu config,
 * per-channel schedules, live video and live status. The view receives the results, along with
 * connection errors, VPN blocking, exit requests and website-popup requests.
 */
package com.privenor.pptv.Home.LiveTv

import com.privenor.pptv.Model.Model

interface LiveTVContract {
    interface Presenter {
        fun getConfigMenu()
        fun getScheduleTv(channel: Int)
        fun getLiveVideo(channel: Int)
        fun getConfigLiveStatus()
        fun checkSchedule()
        fun cleanUp()
        fun getScheduleLive()
        /**
         * Loads a channel's TV schedule together with the live schedule in one call.
         */
        fun getScheduleTvAndScheduleLive(channel: Int)
    }

    interface View {
        fun configLiveStatusSuccess(list: List<Model.LiveStatus>)
        fun ConfigMenuSuccess(it: Model.tabLiveGold)
        fun ScheduleTvListSuccess(schedule: List<Model.Schedule>, date: String)
        /**
         * The isPlayDrm flag tells the view whether to start DRM playback.
         */
        fun onLiveSuccess(it: Model.Live, isPlayDrm: Boolean)
        fun onLiveFail(it: Model.Live)
        fun connectionError()
        fun ScheduleDateTvSuccess(list: List<String>)
        fun onShowBlockVPNPopup()
        fun exitLiveTvFragment()
        fun ScheduleLiveSportSuccess(list: List<Model.Schedule>)
        fun updateProgramsWithSchedule()
        fun showNowProgramLive1(item: List<Model.Schedule>)
        fun showNowProgramLive2(item: List<Model.Schedule>)
        /**
         * Called only with a non-empty link.
         */
        fun onShowWebSitePopup(link: String)
    }
}
