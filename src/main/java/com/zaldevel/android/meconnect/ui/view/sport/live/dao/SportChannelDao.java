package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import org.parceler.Parcel;

/**
 * The channel a sport programme is shown on.
 */
@Parcel
public class SportChannelDao {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
