/*
 * Groups the history entries for one week as a week label and a list of GameHistoryDao.
 * GameHistoryResultDao$$Parcelable parcels it, and that wrapper's read needs the no-argument
 * constructor and package-private fields.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class GameHistoryResultDao {
    String week;
    /**
     * May be null; the parcel wrapper keeps null distinct from an empty list.
     */
    List<GameHistoryDao> match;

    public GameHistoryResultDao() {
    }

    public GameHistoryResultDao(String week, List<GameHistoryDao> match) {
        this.week = week;
        this.match = match;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public List<GameHistoryDao> getMatch() {
        return match;
    }

    public void setMatch(List<GameHistoryDao> match) {
        this.match = match;
    }
}
