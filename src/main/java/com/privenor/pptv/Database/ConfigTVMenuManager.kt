/*
 * Stores one TV menu config string in Hawk; reading it before anything is saved gives an empty
 * string.
 */
package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigTVMenuManager {
    var tvMenu: String
        get() = Hawk.get(HawkKey.HAWK_CONFIG_TV_MENU, "")
        set(value) { Hawk.put(HawkKey.HAWK_CONFIG_TV_MENU, value) }
}
