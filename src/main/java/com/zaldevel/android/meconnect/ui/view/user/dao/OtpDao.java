package com.zaldevel.android.meconnect.ui.view.user.dao;

import org.parceler.Parcel;

/**
 * The answer to an OTP request: the reference the check (onCheckOtp's "refcode") goes with.
 */
@Parcel
public class OtpDao {
    String refcode;

    public String getRefcode() {
        return refcode;
    }

}
