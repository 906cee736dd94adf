/*
 * Inflates view_sport_header into itself and keeps its tvTitle, so setText can change the league
 * name after construction. Only the one-argument constructor does this.
 */
package com.zaldevel.android.meconnect.ui.view.custom;

import android.content.Context;
import android.widget.TextView;

import com.zaldevel.android.meconnect.ui.R;

/**
 * The header row of a league in the sport schedule.
 */
public class SportItemHeaderViewGroup extends BaseCustomViewGroup {

    private TextView tvTitle;

    public SportItemHeaderViewGroup(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_sport_header, this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    public void setText(String s) {
        tvTitle.setText(s);
    }
}
