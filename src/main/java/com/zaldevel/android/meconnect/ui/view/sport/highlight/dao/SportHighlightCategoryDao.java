package com.zaldevel.android.meconnect.ui.view.sport.highlight.dao;

import org.parceler.Parcel;

/**
 * A sport highlight category.
 */
@Parcel
public class SportHighlightCategoryDao {


}
