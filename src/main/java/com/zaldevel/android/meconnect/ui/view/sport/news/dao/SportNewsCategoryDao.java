/*
 * Holds a news category's id and name, which SportNewsFragment sends on as the "id" and "title"
 * extras.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news.dao;

import org.parceler.Parcel;

/**
 * A sport news category.
 */
@Parcel
public class SportNewsCategoryDao {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
