/*
 * Holds one match of the score game as Gson reads it. Every value, goals included, is a string,
 * and @SerializedName maps snake_case keys such as home_goal onto the fields. @Parcel lets
 * Parcels.wrap carry it between screens through GameDao$$Parcelable, which reads these
 * package-private fields directly.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import com.google.gson.annotations.SerializedName;
import org.parceler.Parcel;

/**
 * One match of the score game: the teams, their images and goals.
 */
@Parcel
public class GameDao {

    @SerializedName("match_id")
    String matchId;
    String home;
    String away;
    @SerializedName("home_img")
    String homeImg;
    @SerializedName("away_img")
    String awayImg;
    @SerializedName("home_goal")
    String homeGoal;
    @SerializedName("away_goal")
    String awayGoal;

    public String getMatchId() {
        return matchId;
    }

    public String getHome() {
        return home;
    }

    public String getAway() {
        return away;
    }

    public String getHomeImg() {
        return homeImg;
    }

    public String getAwayImg() {
        return awayImg;
    }

    public String getHomeGoal() {
        return homeGoal;
    }

    public String getAwayGoal() {
        return awayGoal;
    }

}
