/*
 * Holds one response's home data: a schedule map from string keys to lists of ScheduleDao, two
 * on-air strings, a LiveDao, and lists of sport leagues, matches and channels. Gson fills it from
 * JSON, reading the two on-air strings from live1_onair and live2_onair and, under Gson's default
 * naming, the other fields from their own names. The Parceler annotation lets it travel in a
 * Parcel. Its fields are package-private, and the parcel helper in the same package reads and
 * writes them directly.
 */
package com.zaldevel.android.meconnect.ui.view.home.dao;

import com.google.gson.annotations.SerializedName;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportChannelDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportLeaguesDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportListDao;

import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class ScheduleCollectionDao {

    /**
     * The map, any of its lists and the other lists may be null; the parcel form keeps a null list
     * apart from an empty one.
     */
    Map<String, List<ScheduleDao>> schedule;
    @SerializedName("live1_onair")
    String live1OnAir;
    @SerializedName("live2_onair")
    String live2OnAir;
    LiveDao streaming;
    List<SportLeaguesDao> leagues;
    List<SportListDao> match;
    List<SportChannelDao> channel;

    public Map<String, List<ScheduleDao>> getSchedule() {
        return schedule;
    }

    public void setSchedule(Map<String, List<ScheduleDao>> schedule) {
        this.schedule = schedule;
    }

    public LiveDao getStreaming() {
        return streaming;
    }

    public void setStreaming(LiveDao streaming) {
        this.streaming = streaming;
    }

    public List<SportListDao> getMatch() {
        return match;
    }

    public void setMatch(List<SportListDao> match) {
        this.match = match;
    }

    public String getLive1OnAir() {
        return live1OnAir;
    }

    public void setLive1OnAir(String live1OnAir) {
        this.live1OnAir = live1OnAir;
    }

    public String getLive2OnAir() {
        return live2OnAir;
    }

    public void setLive2OnAir(String live2OnAir) {
        this.live2OnAir = live2OnAir;
    }

    public List<SportChannelDao> getChannel() {
        return channel;
    }

    public void setChannel(List<SportChannelDao> channel) {
        this.channel = channel;
    }

    public List<SportLeaguesDao> getLeagues() {
        return leagues;
    }

    public void setLeagues(List<SportLeaguesDao> leagues) {
        this.leagues = leagues;
    }

}
