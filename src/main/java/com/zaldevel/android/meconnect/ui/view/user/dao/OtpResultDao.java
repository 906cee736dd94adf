/*
 * Holds one OtpDao as its result, read and set directly by its parcel wrapper.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import org.parceler.Parcel;

@Parcel
public class OtpResultDao {
    OtpDao result;

    public OtpDao getResult() {
        return result;
    }

    public void setResult(final OtpDao result) {
        this.result = result;
    }

}
