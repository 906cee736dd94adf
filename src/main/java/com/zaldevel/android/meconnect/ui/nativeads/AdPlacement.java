/*
 * Declares a single method that returns a View, given a convertView and a parent ViewGroup.
 */
package com.zaldevel.android.meconnect.ui.nativeads;

import android.view.View;
import android.view.ViewGroup;

public interface AdPlacement {
    public View getView(View convertView, ViewGroup parent);
}
