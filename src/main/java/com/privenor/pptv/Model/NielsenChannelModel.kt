/*
 * Holds one channel name, mapped to and from the JSON key `channelName`.
 */
package com.privenor.pptv.Model

import com.google.gson.annotations.SerializedName

data class NielsenChannelModel(
    @SerializedName("channelName")
    var channelName: String?
)
