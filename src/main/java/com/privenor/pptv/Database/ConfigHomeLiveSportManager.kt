package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigHomeLiveSportManager {
    /**
     * The stored key names football while the property says sport; both must stay as they are so
     * existing saved values keep loading.
     */
    var configHomeLiveSport: String
        get() = Hawk.get("HAWK_Tab_Home_Live_Football", "")
        set(value) { Hawk.put("HAWK_Tab_Home_Live_Football", value) }
}
