/*
 * Pairs a NewsCollectionDao result with whatever ErrorResultDao adds, and implements Android's
 * Parcelable directly instead of through a Parceler wrapper.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsResultDao extends ErrorResultDao implements Parcelable{
    private NewsCollectionDao result;

    protected NewsResultDao(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this CREATOR by name to rebuild instances; createFromParcel passes the parcel
     * to the protected constructor, and newArray gives a typed array of the requested size.
     */
    public static final Creator<NewsResultDao> CREATOR = new Creator<NewsResultDao>() {
        @Override
        public NewsResultDao createFromParcel(Parcel in) {
            return new NewsResultDao(in);
        }

        @Override
        public NewsResultDao[] newArray(int size) {
            return new NewsResultDao[size];
        }
    };

    public NewsCollectionDao getResult() {
        return result;
    }

    public void setResult(NewsCollectionDao result) {
        this.result = result;
    }



}
