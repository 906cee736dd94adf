/*
 * Pairs a presenter that fetches live status, football and live schedules, and a video token with
 * the view callbacks that receive each result. The view has separate success callbacks for two
 * sport channels and separate failure callbacks for plain and DRM live responses.
 */
package com.zaldevel.android.meconnect.ui

interface LiveFootballContract {
    interface Presenter {
        fun getConfigLiveStatus()
        fun getScheduleFootball(channel: Int)
        fun getScheduleLive()
        fun getTokenLiveVideo(channel: Int, userId: Int, deviceUnique: String)
    }

    interface View {
        fun configLiveStatusSuccess(list: MutableList<Model.LiveStatus>)
        fun ScheduleFootballSuccess(item: List<Model.Schedule>, scheduleList: List<String>)
        fun showNowProgramSport1(item: List<Model.Schedule>)
        fun showNowProgramSport2(item: List<Model.Schedule>)
        fun onLiveSuccess(signed_url: String, token: String)
        fun onLiveFail(it: Model.LiveSport)
        fun onLiveDRMFail(it: Model.LiveDRMSport)

    }
}
