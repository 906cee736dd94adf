package com.zaldevel.android.meconnect.ui.manager.dao;

import org.parceler.Parcel;

/**
 * A news category as the news list carries it.
 */
@Parcel
public class NewsCategoryDao {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
