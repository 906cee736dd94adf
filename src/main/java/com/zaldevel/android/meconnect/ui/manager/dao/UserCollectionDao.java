/*
 * Holds the sign-in result that Gson builds from JSON, with SerializedName mapping its snake_case
 * keys and the nested user_info_dao object parsed into a UserInfoDao. Unlike the news types it has
 * setters, so callers can replace the tokens, their lifetime or the profile after parsing.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user: tokens, their lifetime in seconds and the user's profile.
 */
public class UserCollectionDao {

    @SerializedName("access_token")
    String accessToken;
    @SerializedName("refresh_token")
    String refreshToken;
    /**
     * A long so the lifetime in seconds can exceed the int range; a response without expire_in
     * leaves it 0.
     */
    @SerializedName("expire_in")
    long expireIn;
    @SerializedName("user_info_dao")
    UserInfoDao userInfoDao;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(long expireIn) {
        this.expireIn = expireIn;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public void setUserInfoDao(UserInfoDao userInfoDao) {
        this.userInfoDao = userInfoDao;
    }

}
