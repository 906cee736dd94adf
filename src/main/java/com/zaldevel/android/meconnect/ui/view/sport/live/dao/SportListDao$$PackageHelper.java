/*
 * Gives static, by-name access to every package-private field of SportListDao. Each
 * accessSportListDao$FG$ method returns one field of the given instance, and each
 * accessSportListDao$FS$ method assigns one; there are thirteen of each, one pair per field. The
 * methods touch the fields directly and bypass SportListDao's own getters and setters, so any
 * field that is renamed or retyped there must be changed here too.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

public class SportListDao$$PackageHelper
{

    /**
     * Each getter dereferences its argument, so passing null throws NullPointerException.
     */
    public static int accessSportListDao$FG$scoreTeamAway(SportListDao sportListDao)
    {
        return sportListDao.scoreTeamAway;
    }

    public static String accessSportListDao$FG$endTime(SportListDao sportListDao)
    {
        return sportListDao.endTime;
    }

    public static int accessSportListDao$FG$startIn(SportListDao sportListDao)
    {
        return sportListDao.startIn;
    }

    public static boolean accessSportListDao$FG$active(SportListDao sportListDao)
    {
        return sportListDao.active;
    }

    public static String accessSportListDao$FG$startTime(SportListDao sportListDao)
    {
        return sportListDao.startTime;
    }

    /**
     * Returns the stored SportTeamDao reference itself, so changes made to it show up in the
     * event.
     */
    public static SportTeamDao accessSportListDao$FG$teamHome(SportListDao sportListDao)
    {
        return sportListDao.teamHome;
    }

    public static int accessSportListDao$FG$leagueId(SportListDao sportListDao)
    {
        return sportListDao.leagueId;
    }

    public static int accessSportListDao$FG$channelId(SportListDao sportListDao)
    {
        return sportListDao.channelId;
    }

    public static boolean accessSportListDao$FG$onAir(SportListDao sportListDao)
    {
        return sportListDao.onAir;
    }

    public static String accessSportListDao$FG$result(SportListDao sportListDao)
    {
        return sportListDao.result;
    }

    public static int accessSportListDao$FG$scoreTeamHome(SportListDao sportListDao)
    {
        return sportListDao.scoreTeamHome;
    }

    public static SportTeamDao accessSportListDao$FG$teamAway(SportListDao sportListDao)
    {
        return sportListDao.teamAway;
    }

    public static boolean accessSportListDao$FG$rerun(SportListDao sportListDao)
    {
        return sportListDao.rerun;
    }

    /**
     * Setters assign with no validation, so any int, including a negative score, is stored exactly
     * as given.
     */
    public static void accessSportListDao$FS$scoreTeamAway(SportListDao sportListDao, int value)
    {
        sportListDao.scoreTeamAway = value;
    }

    /**
     * String and team setters accept null, which the getters then return unchanged.
     */
    public static void accessSportListDao$FS$endTime(SportListDao sportListDao, String value)
    {
        sportListDao.endTime = value;
    }

    public static void accessSportListDao$FS$startIn(SportListDao sportListDao, int value)
    {
        sportListDao.startIn = value;
    }

    /**
     * Boolean flags are stored as given; nothing here keeps active, onAir and rerun consistent
     * with each other.
     */
    public static void accessSportListDao$FS$active(SportListDao sportListDao, boolean value)
    {
        sportListDao.active = value;
    }

    public static void accessSportListDao$FS$startTime(SportListDao sportListDao, String value)
    {
        sportListDao.startTime = value;
    }

    /**
     * Replaces only the reference held by the event; the SportTeamDao previously held is not
     * altered.
     */
    public static void accessSportListDao$FS$teamHome(SportListDao sportListDao, SportTeamDao value)
    {
        sportListDao.teamHome = value;
    }

    public static void accessSportListDao$FS$leagueId(SportListDao sportListDao, int value)
    {
        sportListDao.leagueId = value;
    }

    public static void accessSportListDao$FS$channelId(SportListDao sportListDao, int value)
    {
        sportListDao.channelId = value;
    }

    public static void accessSportListDao$FS$onAir(SportListDao sportListDao, boolean value)
    {
        sportListDao.onAir = value;
    }

    public static void accessSportListDao$FS$result(SportListDao sportListDao, String value)
    {
        sportListDao.result = value;
    }

    public static void accessSportListDao$FS$scoreTeamHome(SportListDao sportListDao, int value)
    {
        sportListDao.scoreTeamHome = value;
    }

    public static void accessSportListDao$FS$teamAway(SportListDao sportListDao, SportTeamDao value)
    {
        sportListDao.teamAway = value;
    }

    public static void accessSportListDao$FS$rerun(SportListDao sportListDao, boolean value)
    {
        sportListDao.rerun = value;
    }
}
