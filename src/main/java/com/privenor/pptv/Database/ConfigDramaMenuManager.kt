/*
 * Stores one drama menu config string in Hawk; reading it before anything is saved gives an empty
 * string.
 */
package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigDramaMenuManager {
    var dramaMenu: String
        get() = Hawk.get(HawkKey.HAWK_CONFIG_DRAMA_MENU, "")
        set(value) { Hawk.put(HawkKey.HAWK_CONFIG_DRAMA_MENU, value) }
}
