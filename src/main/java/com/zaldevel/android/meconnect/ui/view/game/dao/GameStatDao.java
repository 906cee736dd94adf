/*
 * Player stats for the game: total points, player count, current rank and weekly points. Gson maps
 * them from JSON keys such as total_point, and GameStatDao$$Parcelable carries them in a Parcel by
 * setting the package-private fields directly.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class GameStatDao {

    /**
     * Every stat, even the counts and rank, is held as a String exactly as Gson read it, with no
     * number parsing here.
     */
    @SerializedName("total_point")
    String totalPoint;

    @SerializedName("total_player")
    String totalPlayer;

    @SerializedName("current_rank")
    String currentRank;

    @SerializedName("week_point")
    String weekPoint;

    /**
     * GameStatDao$$Parcelable.read needs this empty constructor before it sets the fields one by
     * one.
     */
    public GameStatDao() {
    }

    /**
     * The arguments are totalPoint, totalPlayer, currentRank, weekPoint; this is not the order the
     * Parcel wrapper writes the fields in.
     */
    public GameStatDao(String totalPoint, String totalPlayer, String currentRank, String weekPoint) {
        this.totalPoint = totalPoint;
        this.totalPlayer = totalPlayer;
        this.currentRank = currentRank;
        this.weekPoint = weekPoint;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getTotalPlayer() {
        return totalPlayer;
    }

    public void setTotalPlayer(String totalPlayer) {
        this.totalPlayer = totalPlayer;
    }

    public String getCurrentRank() {
        return currentRank;
    }

    public void setCurrentRank(String currentRank) {
        this.currentRank = currentRank;
    }

    public String getWeekPoint() {
        return weekPoint;
    }

    public void setWeekPoint(String weekPoint) {
        this.weekPoint = weekPoint;
    }
}
