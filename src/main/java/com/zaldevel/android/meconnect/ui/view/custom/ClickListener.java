/*
 * Callback contract that reports a clicked view together with an item position.
 */
package com.zaldevel.android.meconnect.ui.view.custom;

import android.view.View;

public interface ClickListener {

    public void onItemClick(View v ,int position);
}
