package com.zaldevel.android.meconnect.ui.view.game.dao;

import org.parceler.Parcel;

/**
 * One row of the game's top-rank table.
 */
@Parcel
public class GameTopRankDao {


}
