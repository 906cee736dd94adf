package com.zaldevel.android.meconnect.ui.custom;

import android.graphics.Typeface;

/**
 * The app's typeface. No font file ships with the app, so it is the system's.
 */
public class Font {

    public static Typeface getFontPPTV() {
        return Typeface.DEFAULT;
    }
}
