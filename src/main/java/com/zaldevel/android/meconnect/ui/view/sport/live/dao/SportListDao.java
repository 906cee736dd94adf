/*
 * Describes one scheduled sports event: its channel and league ids, the home and away teams with
 * their scores, start and end time strings, a start offset, a result string, and status flags.
 * Gson maps the snake_case JSON names given in @SerializedName onto the fields. Parceler's
 * @Parcel, together with package-private access, lets SportListDao$$Parcelable and
 * SportListDao$$PackageHelper read and assign the fields directly.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class SportListDao {
    /**
     * These fields must stay package-private, because SportListDao$$Parcelable and
     * SportListDao$$PackageHelper access them by name and making them private would break both.
     */
    @SerializedName("channel_id")
    int channelId;
    @SerializedName("team_home")
    SportTeamDao teamHome;
    @SerializedName("team_away")
    SportTeamDao teamAway;
    @SerializedName("score_team_home")
    int scoreTeamHome;
    @SerializedName("score_team_away")
    int scoreTeamAway;
    @SerializedName("league_id")
    int leagueId;
    @SerializedName("start_time")
    String startTime;
    @SerializedName("end_time")
    String endTime;
    @SerializedName("active")
    boolean active;
    @SerializedName("start_in")
    int startIn;
    /**
     * The JSON key onair has no underscore, unlike the other multiword keys, so it must stay
     * exactly as written for Gson to fill onAir.
     */
    @SerializedName("onair")
    boolean onAir;
    String result;
    boolean rerun;

    /**
     * SportListDao$$Parcelable.read creates an empty instance with this constructor and then fills
     * it. Until then, ints are 0, booleans false and references null.
     */
    public SportListDao() {
    }

    /**
     * Parameter order differs from field order: result and rerun come before onAir and the times.
     * For example, the seventh argument is result, not startTime, so callers must follow this
     * signature.
     */
    public SportListDao(int channelId, SportTeamDao teamHome, SportTeamDao teamAway, int scoreTeamHome, int scoreTeamAway, int leagueId, String result, boolean rerun, boolean onAir, String startTime, String endTime, boolean active, int startIn) {
        this.channelId = channelId;
        this.teamHome = teamHome;
        this.teamAway = teamAway;
        this.scoreTeamHome = scoreTeamHome;
        this.scoreTeamAway = scoreTeamAway;
        this.leagueId = leagueId;
        this.result = result;
        this.rerun = rerun;
        this.onAir = onAir;
        this.startTime = startTime;
        this.endTime = endTime;
        this.active = active;
        this.startIn = startIn;
    }

    public boolean isOnAir() {
        return onAir;
    }

    public void setOnAir(boolean onAir) {
        this.onAir = onAir;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public SportTeamDao getTeamHome() {
        return teamHome;
    }

    public void setTeamHome(SportTeamDao teamHome) {
        this.teamHome = teamHome;
    }

    public SportTeamDao getTeamAway() {
        return teamAway;
    }

    public void setTeamAway(SportTeamDao teamAway) {
        this.teamAway = teamAway;
    }

    public int getScoreTeamHome() {
        return scoreTeamHome;
    }

    public void setScoreTeamHome(int scoreTeamHome) {
        this.scoreTeamHome = scoreTeamHome;
    }

    public int getScoreTeamAway() {
        return scoreTeamAway;
    }

    public void setScoreTeamAway(int scoreTeamAway) {
        this.scoreTeamAway = scoreTeamAway;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getStartIn() {
        return startIn;
    }

    public void setStartIn(int startIn) {
        this.startIn = startIn;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isRerun() {
        return rerun;
    }

    public void setRerun(boolean rerun) {
        this.rerun = rerun;
    }
}
