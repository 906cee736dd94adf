/*
 * Holds the user's profile as Gson reads it, with SerializedName tying keys such as first_name and
 * verify_otp to the fields. Only mobile and verifyOtp have setters, so after parsing those two are
 * the only values callers can change on this object.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The profile of the signed-in user.
 */
public class UserInfoDao {

    /**
     * The ids arrive as JSON numbers; a key missing from the response leaves its field at 0.
     */
    @SerializedName("user_id")
    int userId;
    @SerializedName("province_id")
    int provinceId;
    @SerializedName("fav_team_id")
    int favTeamId;
    String email;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("birth_date")
    String birthDate;
    String gender;
    String address;
    @SerializedName("id_card")
    String idCard;
    @SerializedName("profile_img")
    String profileImg;
    /**
     * point and mobile are kept as text, not numbers, so a caller needing a number has to parse
     * them itself.
     */
    String point;
    String mobile;
    /**
     * These three flags read false when their key is absent from the JSON.
     */
    @SerializedName("verify_otp")
    boolean verifyOtp;
    @SerializedName("facebook_connected")
    boolean facebookConnected;
    @SerializedName("twitter_connected")
    boolean twitterConnected;

    public int getUserId() {
        return userId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getFavTeamId() {
        return favTeamId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getPoint() {
        return point;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isVerifyOtp() {
        return verifyOtp;
    }

    public void setVerifyOtp(boolean verifyOtp) {
        this.verifyOtp = verifyOtp;
    }

    public boolean isFacebookConnected() {
        return facebookConnected;
    }

    public boolean isTwitterConnected() {
        return twitterConnected;
    }

}
