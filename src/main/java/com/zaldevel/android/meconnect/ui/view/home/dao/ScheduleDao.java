/*
 * Holds one schedule entry (program, channel, times, cover image, both teams, scores and several
 * flags) as Gson fills it from JSON and as ScheduleDao$$Parcelable copies it through a Parcel.
 * @SerializedName maps JSON keys such as cover_img and onair onto differently named fields, while
 * statusFavorite, result, rerun and title fall back to Gson's field naming, which by default is
 * the field name itself. The fields are package-private so ScheduleDao$$Parcelable, in the same
 * package, reads and writes them directly, and the public no-argument constructor is what its read
 * method calls before filling them.
 */
package com.zaldevel.android.meconnect.ui.view.home.dao;

import com.google.gson.annotations.SerializedName;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportTeamDao;

import org.parceler.Parcel;

@Parcel
public class ScheduleDao {

    /**
     * Start and end times are kept as the raw JSON strings; nothing here parses or checks their
     * format.
     */
    @SerializedName("end_time")
    String endTime;

    @SerializedName("schedule_id")
    int  scheduleId;

    @SerializedName("program_id")
    int programId;

    @SerializedName("program_name")
    String programName;

    @SerializedName("start_time")
    String startTime;

    /**
     * The JSON key is cover_img, so a key named differently in the payload leaves this field null.
     */
    @SerializedName("cover_img")
    String coverImage;

    int statusFavorite;

    @SerializedName("channel_id")
    int channelId;


    /**
     * Both teams are nested JSON objects parsed as SportTeamDao and stay null when the key is
     * absent; the parcel code writes them through SportTeamDao$$Parcelable.
     */
    @SerializedName("team_home")
    SportTeamDao teamHome;

    @SerializedName("team_away")
    SportTeamDao teamAway;

    /**
     * Scores default to 0 when the key is missing, so a 0 here cannot be told apart from an absent
     * score.
     */
    @SerializedName("score_team_home")
    int scoreTeamHome;

    @SerializedName("score_team_away")
    int scoreTeamAway;

    @SerializedName("league_id")
    int leagueId;

    String result;

    @SerializedName("active")
    boolean active;

    /**
     * The JSON key is onair, with no underscore.
     */
    @SerializedName("onair")
    boolean onAir;

    @SerializedName("start_in")
    int startIn;

    /**
     * Sent through the parcel as 1 or 0, like active and onAir.
     */
    boolean rerun;

    String title;

    /**
     * Required by ScheduleDao$$Parcelable.read, which creates an empty instance and then assigns
     * each field; Gson can also use it to build instances.
     */
    public ScheduleDao(){}

    // Basic Constructor
    public ScheduleDao(int scheduleId,
                       String title,
                       int programId,
                       String programName,
                       String startTime,
                       String coverImage,
                       int statusFavorite,
                       int channelId,
                       SportTeamDao teamHome,
                       SportTeamDao teamAway,
                       int scoreTeamHome,
                       int scoreTeamAway,
                       int leagueId,
                       String result,
                       boolean rerun,
                       boolean onAir,
                       String endTime,
                       boolean active,
                       int startIn
    ) {
        // Arguments are positional and neighbours often share a type, e.g. scoreTeamHome,
        // scoreTeamAway and leagueId are three ints in a row, so a swapped pair still compiles and
        // is stored as given.
        this.scheduleId = scheduleId;
        this.title = title;
        this.programId = programId;
        this.programName = programName;
        this.startTime = startTime;
        this.coverImage = coverImage;
        this.statusFavorite = statusFavorite;
        this.channelId = channelId;
        this.teamHome = teamHome;
        this.teamAway = teamAway;
        this.scoreTeamHome = scoreTeamHome;
        this.scoreTeamAway = scoreTeamAway;
        this.leagueId = leagueId;
        this.result = result;
        this.rerun = rerun;
        this.onAir = onAir;
        this.endTime = endTime;
        this.active = active;
        this.startIn = startIn;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getStatusFavorite() {
        return statusFavorite;
    }

    public void setStatusFavorite(int statusFavorite) {
        this.statusFavorite = statusFavorite;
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

    /**
     * Stores the reference as given, so later changes to the passed SportTeamDao show through this
     * schedule.
     */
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

    public boolean isOnAir() {
        return onAir;
    }

    public void setOnAir(boolean onAir) {
        this.onAir = onAir;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * active, onAir and rerun are independent flags; nothing in this class keeps them consistent
     * with each other or with the times.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns the value exactly as received from JSON or the parcel; no conversion happens here.
     */
    public int getStartIn() {
        return startIn;
    }

    public void setStartIn(int startIn) {
        this.startIn = startIn;
    }
}
