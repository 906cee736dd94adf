/*
 * Stores one live status config string in Hawk; reading it before anything is saved gives an empty
 * string.
 */
package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigLiveStatusCodeManager {
    var liveStatusCode: String
        get() = Hawk.get(HawkKey.HAWK_CONFIG_LIVE_STATUS, "")
        set(value) { Hawk.put(HawkKey.HAWK_CONFIG_LIVE_STATUS, value) }
}
