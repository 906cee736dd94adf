/*
 * Response wrapper holding one SportNewsCollectionDao under result. The field is package-private
 * so its Parcelable wrapper can access it directly.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news.dao;

import org.parceler.Parcel;

@Parcel
public class SportNewsResultDao {

    SportNewsCollectionDao result;

    public SportNewsCollectionDao getResult() {
        return result;
    }

    public void setResult(SportNewsCollectionDao result) {
        this.result = result;
    }
}
