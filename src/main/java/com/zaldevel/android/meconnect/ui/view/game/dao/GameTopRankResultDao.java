/*
 * Holds three lists of GameTopRankDao, named week, month and season, with getters and setters. The
 * @Parcel annotation marks it for Parceler, and GameTopRankResultDao$$Parcelable reads and writes
 * the package-private fields directly.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class GameTopRankResultDao {
    /**
     * Any of the three lists may be null, and a null list stays null after a round trip through a
     * parcel.
     */
    List<GameTopRankDao> week;
    List<GameTopRankDao> month;
    List<GameTopRankDao> season;

    /**
     * The reader builds instances with this no-argument constructor and then assigns the fields.
     */
    public GameTopRankResultDao(){}
    /**
     * Stores the given list references as they are.
     */
    public GameTopRankResultDao(List<GameTopRankDao> week, List<GameTopRankDao> month, List<GameTopRankDao> season) {
        this.week = week;
        this.month = month;
        this.season = season;
    }

    public List<GameTopRankDao> getWeek() {
        return week;
    }

    public void setWeek(List<GameTopRankDao> week) {
        this.week = week;
    }

    public List<GameTopRankDao> getMonth() {
        return month;
    }

    public void setMonth(List<GameTopRankDao> month) {
        this.month = month;
    }

    public List<GameTopRankDao> getSeason() {
        return season;
    }

    public void setSeason(List<GameTopRankDao> season) {
        this.season = season;
    }


}
