/*
 * Holds one news entry as Gson fills it from JSON and as SportNewsDao$$Parcelable copies it. The
 * fields are package-private so that class can set them directly.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news.dao;

import com.google.gson.annotations.SerializedName;
import org.parceler.Parcel;

/**
 * One sport news item.
 */
@Parcel
public class SportNewsDao {

    @SerializedName("category_id")
    int categoryId;
    String title;
    @SerializedName("cover_img")
    String coverImg;
    String publish;

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getPublish() {
        return publish;
    }

}
