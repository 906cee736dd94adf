/*
 * Bundles one program header with its episode and clip lists so the whole set can be passed
 * between Android components as a Parcel. CREATOR calls the Parcel constructor, which reads the
 * fields back in the same order that writeToParcel writes them: program, episodes, clips. Each
 * nested type supplies its own Parcel code.
 */
package com.zaldevel.android.meconnect.ui.view.program.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProgramInfoCollectionDao implements Parcelable {
    private ProgramInfoProgramDao program;
    private List<ProgramInfoDao> episodes;
    private List<ProgramInfoDao> clips;

    public ProgramInfoCollectionDao() {
    }

    /**
     * Reading must follow writeToParcel's order exactly. Swapping two lines would hand one field's
     * bytes to another.
     */
    protected ProgramInfoCollectionDao(Parcel in) {
        program = in.readParcelable(ProgramInfoProgramDao.class.getClassLoader());
        // createTypedArrayList rebuilds each element with ProgramInfoDao.CREATOR, so the list
        // element type must stay ProgramInfoDao on both sides.
        episodes = in.createTypedArrayList(ProgramInfoDao.CREATOR);
        clips = in.createTypedArrayList(ProgramInfoDao.CREATOR);
    }

    public static final Creator<ProgramInfoCollectionDao> CREATOR = new Creator<ProgramInfoCollectionDao>() {
        @Override
        public ProgramInfoCollectionDao createFromParcel(Parcel in) {
            return new ProgramInfoCollectionDao(in);
        }

        @Override
        public ProgramInfoCollectionDao[] newArray(int size) {
            return new ProgramInfoCollectionDao[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(program, flags);
        dest.writeTypedList(episodes);
        dest.writeTypedList(clips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ProgramInfoProgramDao getProgram() {
        return program;
    }

    public void setProgram(ProgramInfoProgramDao program) {
        this.program = program;
    }

    public List<ProgramInfoDao> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<ProgramInfoDao> episodes) {
        this.episodes = episodes;
    }

    public List<ProgramInfoDao> getClips() {
        return clips;
    }

    public void setClips(List<ProgramInfoDao> clips) {
        this.clips = clips;
    }
}
