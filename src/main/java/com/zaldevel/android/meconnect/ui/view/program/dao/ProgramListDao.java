/*
 * Carries a list of ProgramDao entries and parcels it as a typed list, so each element is written
 * and rebuilt through ProgramDao's own Parcel code.
 */
package com.zaldevel.android.meconnect.ui.view.program.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProgramListDao implements Parcelable {
    private List<ProgramDao> lists;

    protected ProgramListDao(Parcel in) {
        // This call pairs with writeTypedList. A list written as null comes back as null, not as
        // an empty list.
        lists = in.createTypedArrayList(ProgramDao.CREATOR);
    }

    public static final Creator<ProgramListDao> CREATOR = new Creator<ProgramListDao>() {
        @Override
        public ProgramListDao createFromParcel(Parcel in) {
            return new ProgramListDao(in);
        }

        @Override
        public ProgramListDao[] newArray(int size) {
            return new ProgramListDao[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(lists);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ProgramDao> getLists() {
        return lists;
    }

    public void setLists(List<ProgramDao> lists) {
        this.lists = lists;
    }
}
