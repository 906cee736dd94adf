/*
 * Groups a sports listing: a schedule map from string keys to event lists, channel and league
 * lists, and one poster. It is marked with Parceler's @Parcel, and SportCollectionDao$$Parcelable
 * writes and reads its fields directly.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class SportCollectionDao {
    /**
     * Package-private access lets SportCollectionDao$$Parcelable read and assign these fields by
     * name, so making them private would break it. Any of them may be null.
     */
    Map<String, List<SportListDao>> schedule;
    List<SportChannelDao> channel;
    List<SportLeaguesDao> leagues;
    SportPosterDao poster;

    public Map<String, List<SportListDao>> getSchedule() {
        return schedule;
    }

    public void setSchedule(Map<String, List<SportListDao>> schedule) {
        this.schedule = schedule;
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

    public SportPosterDao getPoster() {
        return poster;
    }

    public void setPoster(SportPosterDao poster) {
        this.poster = poster;
    }
}
