/*
 * Holds one favourite programme as Gson reads it from JSON, with @SerializedName mapping
 * snake_case keys such as program_id onto the camelCase fields. FavouriteActivity copies the id,
 * title, cover and on-air schedule into a ProgramDao when the item is tapped.
 */
package com.zaldevel.android.meconnect.ui.view.favorite;

import com.google.gson.annotations.SerializedName;

/**
 * A programme in the user's favourites.
 */
public class FavoriteDao {

    @SerializedName("program_id")
    int programId;
    String title;
    @SerializedName("cover_img")
    String coverImg;
    @SerializedName("schedule_onair")
    String scheduleOnair;
    /**
     * Set only through setCategoryId; this class has no getter for it, so reading it needs package
     * access.
     */
    @SerializedName("category_id")
    int categoryId;

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getScheduleOnair() {
        return scheduleOnair;
    }

    public void setScheduleOnair(String scheduleOnair) {
        this.scheduleOnair = scheduleOnair;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

}
