/*
 * Holds the list of gallery groups that SportGalleryAdapter lays out. The @Parcel annotation lets
 * SportGalleryResultDao$$Parcelable carry it, building it through the no-argument constructor and
 * filling result directly.
 */
package com.zaldevel.android.meconnect.ui.view.sport.gallery.dao;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class SportGalleryResultDao {

    List<SportGalleryCollectionDao> result;

    public SportGalleryResultDao() {
    }

    public SportGalleryResultDao(List<SportGalleryCollectionDao> result) {
        this.result = result;
    }


    public List<SportGalleryCollectionDao> getResult() {
        return result;
    }

    public void setResult(List<SportGalleryCollectionDao> result) {
        this.result = result;
    }
}
