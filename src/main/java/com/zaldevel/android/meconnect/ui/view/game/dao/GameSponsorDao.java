/*
 * Holds one sponsor image string that Gson fills from the JSON key sponsor_img. It has no @Parcel
 * annotation, so it gets no Parcel wrapper the way the other classes do.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import com.google.gson.annotations.SerializedName;

public class GameSponsorDao {

    @SerializedName("sponsor_img")
    String sponsorImage;

    public String getSponsorImage() {
        return sponsorImage;
    }

    public void setSponsorImage(String sponsorImage) {
        this.sponsorImage = sponsorImage;
    }
}
