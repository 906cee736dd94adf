/*
 * Stores the gray-scale flag in Hawk; it reads as false until a value has been saved.
 */
package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ThemeManager {
    var grayScaleEnable: Boolean
        get() = Hawk.get(HawkKey.HAWK_CONFIG_GRAY_SCALE, false)
        set(value) { Hawk.put(HawkKey.HAWK_CONFIG_GRAY_SCALE, value) }
}
