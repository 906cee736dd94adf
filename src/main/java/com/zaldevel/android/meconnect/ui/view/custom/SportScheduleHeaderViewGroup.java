/*
 * Inflates the same view_sport_header layout as the league header and keeps its tvTitle, so
 * setText can change the day's title after construction. Only the one-argument constructor is
 * given.
 */
package com.zaldevel.android.meconnect.ui.view.custom;

import android.content.Context;
import android.widget.TextView;

import com.zaldevel.android.meconnect.ui.R;

/**
 * The header row of a day in the sport schedule.
 */
public class SportScheduleHeaderViewGroup extends BaseCustomViewGroup {

    private TextView tvTitle;

    public SportScheduleHeaderViewGroup(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_sport_header, this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    public void setText(String s) {
        tvTitle.setText(s);
    }
}
