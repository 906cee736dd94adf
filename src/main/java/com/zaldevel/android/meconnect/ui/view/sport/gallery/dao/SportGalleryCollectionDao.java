/*
 * Gallery data that Parceler parcels through SportGalleryCollectionDao$$Parcelable; the
 * package-private fields let that wrapper set them directly.
 */
package com.zaldevel.android.meconnect.ui.view.sport.gallery.dao;

import java.util.List;
import org.parceler.Parcel;

/**
 * A sport gallery: its name and pictures.
 */
@Parcel
public class SportGalleryCollectionDao {

    String name;
    List<SportGalleryDao> imgs;

    public String getName() {
        return name;
    }

    public List<SportGalleryDao> getImgs() {
        return imgs;
    }

}
