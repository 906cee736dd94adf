package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigNewsMenuManager {
    /**
     * Reads from Hawk fall back to an empty string when nothing has been stored under this key.
     */
    var newsMenu: String
        get() = Hawk.get("HAWK_Menu_News", "")
        set(value) { Hawk.put("HAWK_Menu_News", value) }
}
