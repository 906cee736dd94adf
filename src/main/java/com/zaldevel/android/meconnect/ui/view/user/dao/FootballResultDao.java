/*
 * Wraps one FootballCollectionDao in a result field that its parcel wrapper reads and sets
 * directly.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import org.parceler.Parcel;

@Parcel
public class FootballResultDao {
    FootballCollectionDao result;

    public FootballCollectionDao getResult() {
        return result;
    }

    public void setResult(final FootballCollectionDao result) {
        this.result = result;
    }

}
