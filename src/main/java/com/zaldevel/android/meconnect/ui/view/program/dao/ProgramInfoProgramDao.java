/*
 * Holds the header details of one program. Gson fills it from JSON, with the SerializedName
 * annotations mapping snake_case keys onto the camelCase fields, and it is passed between
 * components as a Parcel. writeToParcel and the Parcel constructor share one fixed field order,
 * starting with programId rather than title, which does not follow the declaration order.
 */
package com.zaldevel.android.meconnect.ui.view.program.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProgramInfoProgramDao implements Parcelable {

    /**
     * Fields without SerializedName, such as title and detail, are matched by Gson under their own
     * field names.
     */
    private String title;
    @SerializedName("program_id")
    private int programId;

    @SerializedName("cover_img")
    private String coverImg;
    @SerializedName("schedule_onair")
    private String scheduleOnair;
    /**
     * ProgramInfoPagerAdapter reads this value, and a category of 1 removes the episode tab from
     * the program page.
     */
    @SerializedName("category_id")
    private int categoryId;
    private String detail;
    @SerializedName("share_link")
    private String shareLink;

    public ProgramInfoProgramDao() {
    }

    /**
     * Reads two ints and five strings in writeToParcel's order. A new field has to be inserted at
     * the same place in both methods, or every later value shifts onto the wrong field.
     */
    protected ProgramInfoProgramDao(Parcel in) {
        programId = in.readInt();
        title = in.readString();
        coverImg = in.readString();
        scheduleOnair = in.readString();
        categoryId = in.readInt();
        detail = in.readString();
        shareLink = in.readString();
    }

    public static final Creator<ProgramInfoProgramDao> CREATOR = new Creator<ProgramInfoProgramDao>() {
        @Override
        public ProgramInfoProgramDao createFromParcel(Parcel in) {
            return new ProgramInfoProgramDao(in);
        }

        @Override
        public ProgramInfoProgramDao[] newArray(int size) {
            return new ProgramInfoProgramDao[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // programId goes first to match the constructor. A string written as null reads back as
        // null, so missing text survives the round trip.
        dest.writeInt(programId);
        dest.writeString(title);
        dest.writeString(coverImg);
        dest.writeString(scheduleOnair);
        dest.writeInt(categoryId);
        dest.writeString(detail);
        dest.writeString(shareLink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }
}
