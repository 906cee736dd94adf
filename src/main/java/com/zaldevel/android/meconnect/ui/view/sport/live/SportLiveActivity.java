package com.zaldevel.android.meconnect.ui.view.sport.live;

import android.os.Bundle;

import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;

/**
 * Live sport: it shows SportLiveFragment, which reads the "channel" extra (1 or 2) of this
 * activity's intent.
 */
public class SportLiveActivity extends CoolAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SportLiveFragment.newInstance())
                    .commit();
        }
    }
}
