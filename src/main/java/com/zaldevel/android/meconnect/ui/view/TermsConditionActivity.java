package com.zaldevel.android.meconnect.ui.view;

import android.os.Bundle;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;

/**
 * The service's terms and conditions, opened from OtpFragment and ProfileEditActivity; back closes it.
 */
public class TermsConditionActivity extends CoolAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
    }
}
