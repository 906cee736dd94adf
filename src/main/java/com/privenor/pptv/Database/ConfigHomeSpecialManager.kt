package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigHomeSpecialManager {
    /**
     * Reads from Hawk fall back to an empty string when nothing has been stored under this key.
     */
    var configHomeSpecial: String
        get() = Hawk.get("HAWK_Tab_Special", "")
        set(value) { Hawk.put("HAWK_Tab_Special", value) }
}
