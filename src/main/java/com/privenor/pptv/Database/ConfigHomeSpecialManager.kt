/*
 * Stores one home special config string in Hawk; reading it before anything is saved gives an
 * empty string.
 */
package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigHomeSpecialManager {
    var configHomeSpecial: String
        get() = Hawk.get(HawkKey.HAWK_CONFIG_HOME_SPECIAL, "")
        set(value) { Hawk.put(HawkKey.HAWK_CONFIG_HOME_SPECIAL, value) }
}
