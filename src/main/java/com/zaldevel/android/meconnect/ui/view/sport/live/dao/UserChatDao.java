/*
 * Identifies the sender of a chat message by display name and picture.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The sender of a chat message.
 */
public class UserChatDao {

    String name;
    /**
     * Gson maps the JSON key profile_img to this field.
     */
    @SerializedName("profile_img")
    String profileImg;

    public String getName() {
        return name;
    }

    public String getProfileImg() {
        return profileImg;
    }

}
