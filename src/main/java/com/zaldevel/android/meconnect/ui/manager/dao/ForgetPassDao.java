package com.zaldevel.android.meconnect.ui.manager.dao;

import org.parceler.Parcel;

/**
 * The result of a forget-password request.
 */
@Parcel
public class ForgetPassDao {


}
