/*
 * Holds one match entry of a user's game history. It pairs the predicted and actual goals for home
 * and away with team names, image values, a match id and a match group. Gson fills it from JSON
 * using the SerializedName keys, and Parceler copies it through GameHistoryDao$$Parcelable.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class GameHistoryDao {
    /**
     * Fields are package-private, so the Parcelable wrapper in the same package reads and assigns
     * them directly rather than through the accessors.
     */
    @SerializedName("match_group")
    String matchGroup;

    @SerializedName("match_id")
    String matchId;

    /**
     * Predicted and actual goals are kept as strings, exactly as received, so callers must parse
     * them before doing any arithmetic or comparison.
     */
    @SerializedName("predict_home_goal")
    String predictHomeGoal;

    @SerializedName("predict_away_goal")
    String predictAwayGoal;

    /**
     * Actual result goals, paired with the predict fields above for the same match.
     */
    @SerializedName("home_goal")
    String homeGoal;

    @SerializedName("away_goal")
    String awayGoal;

    @SerializedName("home")
    String home;

    @SerializedName("away")
    String away;

    @SerializedName("home_img")
    String homeImg;

    @SerializedName("away_img")
    String awayImg;

    /**
     * GameHistoryDao$$Parcelable.read calls this no-argument constructor and then sets each field,
     * so it must stay available.
     */
    public GameHistoryDao() {
    }

    /**
     * Parameter order differs from field declaration order; for example, home and away come after
     * the four goal fields. Match callers by name, not by position.
     */
    public GameHistoryDao(String matchGroup, String matchId, String predictHomeGoal, String predictAwayGoal, String homeGoal, String awayGoal, String home, String away, String homeImg, String awayImg) {
        this.matchGroup = matchGroup;
        this.matchId = matchId;
        this.predictHomeGoal = predictHomeGoal;
        this.predictAwayGoal = predictAwayGoal;
        this.homeGoal = homeGoal;
        this.awayGoal = awayGoal;
        this.home = home;
        this.away = away;
        this.homeImg = homeImg;
        this.awayImg = awayImg;
    }

    public String getMatchGroup() {
        return matchGroup;
    }

    public void setMatchGroup(String matchGroup) {
        this.matchGroup = matchGroup;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getPredictHomeGoal() {
        return predictHomeGoal;
    }

    public void setPredictHomeGoal(String predictHomeGoal) {
        this.predictHomeGoal = predictHomeGoal;
    }

    public String getPredictAwayGoal() {
        return predictAwayGoal;
    }

    public void setPredictAwayGoal(String predictAwayGoal) {
        this.predictAwayGoal = predictAwayGoal;
    }

    public String getHomeGoal() {
        return homeGoal;
    }

    public void setHomeGoal(String homeGoal) {
        this.homeGoal = homeGoal;
    }

    public String getAwayGoal() {
        return awayGoal;
    }

    public void setAwayGoal(String awayGoal) {
        this.awayGoal = awayGoal;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getAway() {
        return away;
    }

    public void setAway(String away) {
        this.away = away;
    }

    public String getHomeImg() {
        return homeImg;
    }

    public void setHomeImg(String homeImg) {
        this.homeImg = homeImg;
    }

    public String getAwayImg() {
        return awayImg;
    }

    public void setAwayImg(String awayImg) {
        this.awayImg = awayImg;
    }
}
