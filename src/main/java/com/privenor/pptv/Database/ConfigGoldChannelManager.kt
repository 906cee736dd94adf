/*
 * Stores one gold channel config string in Hawk; reading it before anything is saved gives an
 * empty string.
 */
package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigGoldChannelManager {
    var configLiveGold: String
        get() = Hawk.get(HawkKey.HAWK_CONFIG_GOLD_CHANNEL, "")
        set(value) { Hawk.put(HawkKey.HAWK_CONFIG_GOLD_CHANNEL, value) }
}
