package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigDramaMenuManager {
    /**
     * Backed by the Hawk store under its own key; reads return an empty string until something has
     * been saved.
     */
    var dramaMenu: String
        get() = Hawk.get("HAWK_Menu_Drama", "")
        set(value) { Hawk.put("HAWK_Menu_Drama", value) }
}
