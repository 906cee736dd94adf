package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigSportMenuManager {
    /**
     * The key names sport news; renaming it would orphan values already saved under it.
     */
    var sportMenu: String
        get() = Hawk.get("HAWK_Tab_Sport_News", "")
        set(value) { Hawk.put("HAWK_Tab_Sport_News", value) }
}
