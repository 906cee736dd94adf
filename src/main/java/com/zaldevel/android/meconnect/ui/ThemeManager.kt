/*
 * Keeps a grayscale flag under a fixed SharePref key and reads or writes it on each access.
 */
package com.zaldevel.android.meconnect.ui

class ThemeManager {
    var grayScaleEnable: Boolean
        get() = SharePref.getBool("HAWK_CONFIG_GRAY_SCALE")
        set(value) {
            SharePref.putBool("HAWK_CONFIG_GRAY_SCALE", value)
        }
}
