/*
 * Stores one config string under the home live football Hawk key; reading it before anything is
 * saved gives an empty string.
 */
package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigHomeLiveSportManager {
    var configHomeLiveSport: String
        get() = Hawk.get(HawkKey.HAWK_CONFIG_HOME_LIVE_FOOTBALL, "")
        set(value) { Hawk.put(HawkKey.HAWK_CONFIG_HOME_LIVE_FOOTBALL, value) }
}
