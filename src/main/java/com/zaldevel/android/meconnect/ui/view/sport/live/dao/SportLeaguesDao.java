/*
 * Holds a league's id, name and cover; SportLeaguesDao$$Parcelable sets the package-private fields
 * directly when unparceling.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import org.parceler.Parcel;

/**
 * A sport league.
 */
@Parcel
public class SportLeaguesDao {

    int id;
    String name;
    String cover;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

}
