/*
 * Stores one sport config string in Hawk; reading it before anything is saved gives an empty
 * string.
 */
package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigSportMenuManager {
    var sportMenu: String
        get() = Hawk.get(HawkKey.HAWK_CONFIG_SPORT, "")
        set(value) { Hawk.put(HawkKey.HAWK_CONFIG_SPORT, value) }
}
