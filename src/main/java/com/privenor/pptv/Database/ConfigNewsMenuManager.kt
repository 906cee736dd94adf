/*
 * Stores one news menu config string in Hawk; reading it before anything is saved gives an empty
 * string.
 */
package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigNewsMenuManager {
    var newsMenu: String
        get() = Hawk.get(HawkKey.HAWK_CONFIG_NEWS_MENU, "")
        set(value) { Hawk.put(HawkKey.HAWK_CONFIG_NEWS_MENU, value) }
}
