/*
 * Holds the server's favorites response: a result object that wraps the list of FavoriteDao
 * entries, which FavoriteManager and FavouriteAdapter read and change in place through
 * getResult().getFavorites().
 */
package com.zaldevel.android.meconnect.ui.view.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FavoriteResultDao implements Parcelable {
    protected FavoriteResultDao(Parcel in) {
    }

    public static final Creator<FavoriteResultDao> CREATOR = new Creator<FavoriteResultDao>() {
        @Override
        public FavoriteResultDao createFromParcel(Parcel in) {
            return new FavoriteResultDao(in);
        }

        @Override
        public FavoriteResultDao[] newArray(int size) {
            return new FavoriteResultDao[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }


    /**
     * FavoriteManager and FavouriteAdapter call getResult and use it without checking for null.
     */
    private FavoriteCollectionDao result;
    public FavoriteCollectionDao getResult() {
        return result;
    }
    public void setResult(FavoriteCollectionDao result) {
        this.result = result;
    }



    /**
     * A non-static inner class, so each instance belongs to an enclosing FavoriteResultDao.
     * getFavorites returns the stored list object itself, so edits through it change this
     * response.
     */
    public class FavoriteCollectionDao {
        private List<FavoriteDao> favorites;

        public List<FavoriteDao> getFavorites() {
            return favorites;
        }

        public void setFavorites(List<FavoriteDao> favorites) {
            this.favorites = favorites;
        }
    }
}
