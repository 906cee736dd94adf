/*
 * Wraps a single ProgramInfoCollectionDao in a result field and makes the wrapper Parcelable.
 * ProgramInfoPagerAdapter reaches the program, episodes and clips through getResult.
 */
package com.zaldevel.android.meconnect.ui.view.program.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramInfoResultDao implements Parcelable {
    private ProgramInfoCollectionDao result;

    protected ProgramInfoResultDao(Parcel in) {
        // readParcelable needs the nested class's loader to find its CREATOR. A result written as
        // null by writeParcelable reads back as null.
        result = in.readParcelable(ProgramInfoCollectionDao.class.getClassLoader());
    }

    public static final Creator<ProgramInfoResultDao> CREATOR = new Creator<ProgramInfoResultDao>() {
        @Override
        public ProgramInfoResultDao createFromParcel(Parcel in) {
            return new ProgramInfoResultDao(in);
        }

        @Override
        public ProgramInfoResultDao[] newArray(int size) {
            return new ProgramInfoResultDao[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(result, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ProgramInfoCollectionDao getResult() {
        return result;
    }

    public void setResult(ProgramInfoCollectionDao result) {
        this.result = result;
    }
}
