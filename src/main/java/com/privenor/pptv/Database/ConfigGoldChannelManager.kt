package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigGoldChannelManager {
    /**
     * Reads from Hawk fall back to an empty string when nothing has been stored under this key.
     */
    var configLiveGold: String
        get() = Hawk.get("HAWK_Tab_Live_Gold", "")
        set(value) { Hawk.put("HAWK_Tab_Live_Gold", value) }
}
