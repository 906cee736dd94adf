/*
 * Holds one section's id, name, cover image and creation text, mapped from JSON by the
 * SerializedName keys. The episode page passes it to the video screen as the "infoDao" extra; it
 * has getters only, so nothing outside parceling changes it.
 */
package com.zaldevel.android.meconnect.ui.view.program.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One episode or clip of a programme; it travels in intents as a Parcelable.
 */
public class ProgramInfoDao implements Parcelable {

    @SerializedName("section_id")
    private int sectionId;
    private String name;
    @SerializedName("cover_img")
    private String coverImg;
    @SerializedName("create_at")
    private String createAt;

    /**
     * Reads sectionId, name, coverImg and createAt in the order writeToParcel writes them, so both
     * sides must change together.
     */
    protected ProgramInfoDao(Parcel in) {
        sectionId = in.readInt();
        name = in.readString();
        coverImg = in.readString();
        createAt = in.readString();
    }

    /**
     * Android finds this factory by the field name CREATOR when an intent extra is unparceled.
     */
    public static final Creator<ProgramInfoDao> CREATOR = new Creator<ProgramInfoDao>() {
        @Override
        public ProgramInfoDao createFromParcel(Parcel in) {
            return new ProgramInfoDao(in);
        }

        @Override
        public ProgramInfoDao[] newArray(int size) {
            return new ProgramInfoDao[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sectionId);
        dest.writeString(name);
        dest.writeString(coverImg);
        dest.writeString(createAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getName() {
        return name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getCreateAt() {
        return createAt;
    }
}
