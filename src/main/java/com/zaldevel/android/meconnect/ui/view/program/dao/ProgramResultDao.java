/*
 * Wraps one ProgramListDao in a result field and makes the wrapper Parcelable, in the same way
 * that ProgramInfoResultDao wraps a program's details.
 */
package com.zaldevel.android.meconnect.ui.view.program.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramResultDao implements Parcelable {

    private ProgramListDao result;

    protected ProgramResultDao(Parcel in) {
        // The loader lets readParcelable find ProgramListDao's CREATOR. This stays the only value
        // read, because writeToParcel writes only result.
        result = in.readParcelable(ProgramListDao.class.getClassLoader());
    }

    public static final Creator<ProgramResultDao> CREATOR = new Creator<ProgramResultDao>() {
        @Override
        public ProgramResultDao createFromParcel(Parcel in) {
            return new ProgramResultDao(in);
        }

        @Override
        public ProgramResultDao[] newArray(int size) {
            return new ProgramResultDao[size];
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

    public ProgramListDao getResult() {
        return result;
    }

    public void setResult(ProgramListDao result) {
        this.result = result;
    }


}
