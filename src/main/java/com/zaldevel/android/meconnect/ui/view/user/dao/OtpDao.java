package com.zaldevel.android.meconnect.ui.view.user.dao;

import org.parceler.Parcel;

/**
 * The answer to an OTP request.
 */
@Parcel
public class OtpDao {


}
