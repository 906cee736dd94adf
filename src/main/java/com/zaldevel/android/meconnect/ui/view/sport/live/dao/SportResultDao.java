/*
 * Parceler-serialisable holder of one SportCollectionDao; the companion Parcelable builds it with
 * the no-argument constructor and assigns result directly.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import org.parceler.Parcel;

@Parcel
public class SportResultDao {

    SportCollectionDao result ;

    public SportResultDao() {
    }

    public SportResultDao(SportCollectionDao resultDao) {
        this.result = resultDao;
    }

    public SportCollectionDao getResult() {
        return result;
    }

    public void setResult(SportCollectionDao result) {
        this.result = result;
    }

}
