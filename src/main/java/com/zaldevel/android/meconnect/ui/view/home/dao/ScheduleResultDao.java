/*
 * Wraps one ScheduleCollectionDao as result, the only field ScheduleResultDao$$Parcelable sends
 * through a parcel.
 */
package com.zaldevel.android.meconnect.ui.view.home.dao;

import org.parceler.Parcel;

@Parcel
public class ScheduleResultDao {

    ScheduleCollectionDao result;

    public ScheduleCollectionDao getResult() {
        return result;
    }

    public void setResult(ScheduleCollectionDao result) {
        this.result = result;
    }
}
