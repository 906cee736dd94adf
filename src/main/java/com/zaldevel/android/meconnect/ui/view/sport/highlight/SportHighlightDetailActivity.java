/*
 * Activity whose onCreate runs the CoolAppCompatActivity setup and then ButterKnife.bind(this);
 * this class sets no layout and binds no fields itself.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight;

import android.os.Bundle;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;

public class SportHighlightDetailActivity extends CoolAppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ButterKnife.bind(this);
    }
}
