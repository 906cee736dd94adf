package com.zaldevel.android.meconnect.ui.view.sport.gallery.dao;

import org.parceler.Parcel;

/**
 * One picture of a sport gallery.
 */
@Parcel
public class SportGalleryDao {

    String medium;

    public String getMedium() {
        return medium;
    }

}
