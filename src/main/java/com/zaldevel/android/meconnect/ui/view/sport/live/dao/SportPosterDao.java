package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import org.parceler.Parcel;

/**
 * A poster of the live sport page.
 */
@Parcel
public class SportPosterDao {


}
