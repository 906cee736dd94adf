package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import org.parceler.Parcel;

/**
 * A team of a match.
 */
@Parcel
public class SportTeamDao {

    String name;

    public String getName() {
        return name;
    }

}
