package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigTVMenuManager {
    /**
     * Stored under a program key; an empty string means no value has been saved yet.
     */
    var tvMenu: String
        get() = Hawk.get("HAWK_Menu_Program", "")
        set(value) { Hawk.put("HAWK_Menu_Program", value) }
}
