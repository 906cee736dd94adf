/*
 * Holds three lists of GameWinnerDao, named week, month and season, with getters and setters. The
 * @Parcel annotation marks it for Parceler, and GameWinnerResultDao$$Parcelable accesses the
 * package-private fields directly.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class GameWinnerResultDao {
    /**
     * Each list may be null; the parcel format keeps null and empty distinct.
     */
    List<GameWinnerDao> week;
    List<GameWinnerDao> month;
    List<GameWinnerDao> season;

    /**
     * Used by the reader, which creates an empty instance and then fills in the three fields.
     */
    public GameWinnerResultDao(){}
    /**
     * Keeps the passed list references as given.
     */
    public GameWinnerResultDao(List<GameWinnerDao> week, List<GameWinnerDao> month,List<GameWinnerDao> season) {
        this.week = week;
        this.month = month;
        this.season = season;
    }

    public List<GameWinnerDao> getWeek() {
        return week;
    }

    public void setWeek(List<GameWinnerDao> week) {
        this.week = week;
    }

    public List<GameWinnerDao> getMonth() {
        return month;
    }

    public void setMonth(List<GameWinnerDao> month) {
        this.month = month;
    }

    public List<GameWinnerDao> getSeason() {
        return season;
    }

    public void setSeason(List<GameWinnerDao> season) {
        this.season = season;
    }
}
