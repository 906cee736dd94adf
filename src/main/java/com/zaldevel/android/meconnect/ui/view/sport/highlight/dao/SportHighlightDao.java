/*
 * Holds one highlight item that is read from JSON and carried between screens in a Parcel, exposed
 * through getters only.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight.dao;

import com.google.gson.annotations.SerializedName;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoProgramDao;
import org.parceler.Parcel;

/**
 * One sport highlight clip and the programme it belongs to.
 */
@Parcel
public class SportHighlightDao {

    /**
     * The fields are package-private and have no setters. Gson fills them from the JSON keys
     * section_id, cover_img and create_at, and SportHighlightDao$$Parcelable in the same package
     * reads and writes them directly.
     */
    @SerializedName("section_id")
    int sectionId;
    String name;
    @SerializedName("cover_img")
    String coverImg;
    @SerializedName("create_at")
    String createAt;
    ProgramInfoProgramDao program;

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

    public ProgramInfoProgramDao getProgram() {
        return program;
    }

}
