package com.zaldevel.android.meconnect.ui.common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the older generation's activities.
 */
public class CoolAppCompatActivity extends AppCompatActivity {
}
