package com.zaldevel.android.meconnect.ui.view.dao;

import org.parceler.Parcel;

/**
 * Where a live stream plays from and its credentials.
 */
@Parcel
public class StreamInfoDao {

    String URL;
    String token;
    String password;

    public String getURL() {
        return URL;
    }

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }

}
