/*
 * Ad metadata holding only the type and asset id, which Gson writes under the keys "type" and
 * "assetid".
 */
package com.privenor.pptv.Utils.NielsenService

import com.google.gson.annotations.SerializedName

data class AdMetaData(
    @SerializedName("type")
    override val type: String?,
    @SerializedName("assetid")
    override val assetId: String?
) : NielsenMetaData()
