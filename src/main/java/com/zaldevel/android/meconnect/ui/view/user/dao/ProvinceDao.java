package com.zaldevel.android.meconnect.ui.view.user.dao;

import org.parceler.Parcel;

/**
 * A province a user can choose in the profile.
 */
@Parcel
public class ProvinceDao {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
