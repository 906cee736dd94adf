/*
 * Holds one news item as Gson fills it from JSON, with SerializedName tying snake_case keys such
 * as news_id and cover_img to the fields. The fields are package-private, so the Parcelable
 * wrapper beside it can read and set them directly.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import com.google.gson.annotations.SerializedName;
import org.parceler.Parcel;

/**
 * One news item of a news list; Parceler writes NewsDao$$Parcelable from its fields.
 */
@Parcel
public class NewsDao {

    @SerializedName("news_id")
    int newsId;
    @SerializedName("category_id")
    int categoryId;
    String title;
    String excerpt;
    @SerializedName("cover_img")
    String coverImg;
    String publish;

    public int getNewsId() {
        return newsId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getPublish() {
        return publish;
    }

}
