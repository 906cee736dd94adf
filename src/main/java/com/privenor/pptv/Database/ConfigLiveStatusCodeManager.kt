package com.privenor.pptv.Database

import com.orhanobut.hawk.Hawk

class ConfigLiveStatusCodeManager {
    /**
     * Kept as a string in Hawk; an empty string means no value has been saved yet.
     */
    var liveStatusCode: String
        get() = Hawk.get("HAWK_Live_Status_Code", "")
        set(value) { Hawk.put("HAWK_Live_Status_Code", value) }
}
