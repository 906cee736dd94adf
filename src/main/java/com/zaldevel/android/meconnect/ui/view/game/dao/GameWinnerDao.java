package com.zaldevel.android.meconnect.ui.view.game.dao;

import org.parceler.Parcel;

/**
 * One winner of the game.
 */
@Parcel
public class GameWinnerDao {


}
