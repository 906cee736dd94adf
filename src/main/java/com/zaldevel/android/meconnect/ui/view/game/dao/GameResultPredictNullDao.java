/*
 * Holds two GameDao lists, match and predict, behind plain getters and setters. The fields are
 * package-private, so GameResultPredictNullDao$$Parcelable reads and writes them directly.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class GameResultPredictNullDao {
    List<GameDao> match;

    List<GameDao> predict;

    public GameResultPredictNullDao() {
    }

    /**
     * predict stays null here, and the wrapper writes that as -1.
     */
    public GameResultPredictNullDao(List<GameDao> match) {
        this.match = match;
    }

    public List<GameDao> getMatch() {
        return match;
    }

    public void setMatch(List<GameDao> match) {
        this.match = match;
    }

    public List<GameDao> getPredict() {
        return predict;
    }

    public void setPredict(List<GameDao> predict) {
        this.predict = predict;
    }
}
