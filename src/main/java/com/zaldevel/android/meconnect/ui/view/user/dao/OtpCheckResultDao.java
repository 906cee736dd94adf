/*
 * Holds one OtpCheckDao as its result; the package-private field is accessed directly by its
 * parcel wrapper.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import org.parceler.Parcel;

@Parcel
public class OtpCheckResultDao {
    OtpCheckDao result;

    public OtpCheckDao getResult() {
        return result;
    }

    public void setResult(final OtpCheckDao result) {
        this.result = result;
    }

}
