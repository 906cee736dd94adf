package com.zaldevel.android.meconnect.ui.view.user.dao;

import org.parceler.Parcel;

/**
 * A football league the profile's team list is grouped by.
 */
@Parcel
public class FootballLeagueDao {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
