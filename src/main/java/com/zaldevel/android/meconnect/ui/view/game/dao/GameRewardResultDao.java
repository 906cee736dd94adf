/*
 * A prize group, a title and a list of GameRewardDao, read from JSON keys prize_title and
 * prize_list by Gson and marked @Parcel for GameRewardResultDao$$Parcelable, which sets the
 * package-private fields directly.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class GameRewardResultDao {

    @SerializedName("prize_title")
    String prizeTitle;

    /**
     * After a parcel round trip this list is an ArrayList, or null if it was null when written.
     */
    @SerializedName("prize_list")
    List<GameRewardDao> prizeList;

    public GameRewardResultDao() {
    }

    /**
     * The list is stored as given, not copied.
     */
    public GameRewardResultDao(String prizeTitle, List<GameRewardDao> prizeList) {
        this.prizeTitle = prizeTitle;
        this.prizeList = prizeList;
    }

    public String getPrizeTitle() {
        return prizeTitle;
    }

    public void setPrizeTitle(String prizeTitle) {
        this.prizeTitle = prizeTitle;
    }

    public List<GameRewardDao> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<GameRewardDao> prizeList) {
        this.prizeList = prizeList;
    }
}
