/*
 * Holds a game's match list and prediction list, both of GameDao. It is parcelled through
 * GameResultDao$$Parcelable, which sets the package-private fields directly after the no-argument
 * constructor.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class GameResultDao {
    List<GameDao> predict;
    List<GameDao> match;

    public GameResultDao() {
    }

    /**
     * Leaves predict null, which the parcel wrapper stores as size -1 and restores as null.
     */
    public GameResultDao(List<GameDao> match) {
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
