/*
 * Holds one programme's ids, title, cover image and air-time text. Gson fills it from JSON through
 * the SerializedName keys, and it is passed between screens as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order: programId, categoryId, title, coverImg,
 * scheduleOnAir. A parcel stores values by position only.
 */
package com.zaldevel.android.meconnect.ui.view.program.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A programme as a list row or a category shows it; it travels in intents as a Parcelable.
 */
public class ProgramDao implements Parcelable {

    @SerializedName("program_id")
    private int programId;
    @SerializedName("category_id")
    private int categoryId;
    private String title;
    @SerializedName("cover_img")
    private String coverImg;
    @SerializedName("schedule_onair")
    private String scheduleOnAir;

    /**
     * The public no-argument constructor lets callers, and Gson, build an empty instance and fill
     * it through the setters.
     */
    public ProgramDao() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding or moving a field on
     * one side only shifts every later value.
     */
    protected ProgramDao(Parcel in) {
        programId = in.readInt();
        categoryId = in.readInt();
        title = in.readString();
        coverImg = in.readString();
        scheduleOnAir = in.readString();
    }

    /**
     * Android finds this factory by the exact field name CREATOR when unparceling, as
     * getParcelableExtra("dao") does in ProgramInfoActivity.
     */
    public static final Creator<ProgramDao> CREATOR = new Creator<ProgramDao>() {
        @Override
        public ProgramDao createFromParcel(Parcel in) {
            return new ProgramDao(in);
        }

        @Override
        public ProgramDao[] newArray(int size) {
            return new ProgramDao[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(programId);
        dest.writeInt(categoryId);
        dest.writeString(title);
        dest.writeString(coverImg);
        dest.writeString(scheduleOnAir);
    }

    /**
     * Zero because the parcel carries no file descriptors.
     */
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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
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

    public String getScheduleOnAir() {
        return scheduleOnAir;
    }

    public void setScheduleOnAir(String scheduleOnAir) {
        this.scheduleOnAir = scheduleOnAir;
    }
}
