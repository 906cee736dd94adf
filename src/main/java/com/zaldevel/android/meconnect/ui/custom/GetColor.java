package com.zaldevel.android.meconnect.ui.custom;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads a colour resource on every API level.
 */
public class GetColor {

    public static int GetColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
