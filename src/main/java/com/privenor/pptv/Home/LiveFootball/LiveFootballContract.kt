/*
 * Defines the presenter and view contract for the live football screen: the presenter loads live
 * status, stream tokens and schedules, and the view receives those results or failures.
 */
package com.privenor.pptv.Home.LiveFootball

import com.privenor.pptv.Model.Model

interface LiveFootballContract {
    interface Presenter {
        fun getConfigLiveStatus()
        fun getTokenLiveVideo(channel: Int)
        fun getScheduleFootball(channel: Int)
        fun checkSchedule()
        fun cleanUp()
        fun getScheduleLive()
    }

    interface View {
        fun configLiveStatusSuccess(list: List<Model.LiveStatus>)
        /**
         * Receives the stream token and whether DRM playback applies.
         */
        fun onLiveSuccess(it: Model.LiveSport, token: String, isPlayDrm: Boolean)
        fun onLiveFail(it: Model.LiveSport)
        fun onLiveDRMFail(it: Model.LiveDRMSport)
        fun onShowBlockVPNPopup()
        fun ScheduleFootballSuccess(item: List<Model.Schedule>, scheduleList: List<String>)
        fun updateProgramsWithSchedule()
        fun showNowProgramSport1(item: List<Model.Schedule>)
        fun showNowProgramSport2(item: List<Model.Schedule>)
    }
}
