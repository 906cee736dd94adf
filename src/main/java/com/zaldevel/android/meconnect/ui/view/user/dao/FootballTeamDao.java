package com.zaldevel.android.meconnect.ui.view.user.dao;

import org.parceler.Parcel;

/**
 * A football team a user can choose as favourite.
 */
@Parcel
public class FootballTeamDao {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
