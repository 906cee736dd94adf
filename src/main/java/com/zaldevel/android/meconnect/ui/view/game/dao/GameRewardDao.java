/*
 * A prize record mapped from JSON by Gson through prize_detail, prize_image and prize_type, and
 * marked @Parcel so GameRewardDao$$Parcelable can carry it between Android components. The
 * package-private fields are set directly by that wrapper and through the setters.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class GameRewardDao {

    /**
     * Gson fills this field from the JSON key prize_detail, not from the Java field name.
     */
    @SerializedName("prize_detail")
    String prizeDetail;

    @SerializedName("prize_image")
    String prizeImage;

    @SerializedName("prize_type")
    String prizeType;

    /**
     * read in GameRewardDao$$Parcelable needs this no-argument constructor to make an empty
     * instance before setting its fields.
     */
    public GameRewardDao() {
    }

    public GameRewardDao(String prizeDetail, String prizeImage, String prizeType) {
        this.prizeDetail = prizeDetail;
        this.prizeImage = prizeImage;
        this.prizeType = prizeType;
    }

    public String getPrizeDetail() {
        return prizeDetail;
    }

    public void setPrizeDetail(String prizeDetail) {
        this.prizeDetail = prizeDetail;
    }

    public String getPrizeImage() {
        return prizeImage;
    }

    public void setPrizeImage(String prizeImage) {
        this.prizeImage = prizeImage;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }
}
