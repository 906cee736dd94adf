/*
 * Content metadata that Gson serializes with the key names given in its annotations. The program
 * field has no annotation, so Gson uses its field name "program". Length and the full-episode flag
 * are kept as strings, not numbers.
 */
package com.privenor.pptv.Utils.NielsenService

import com.google.gson.annotations.SerializedName

data class ContentMetaData(
    @SerializedName("type")
    override val type: String?,
    @SerializedName("assetid")
    override val assetId: String?,
    val program: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("length")
    val length: String?,
    @SerializedName("isfullepisode")
    val isFullEpisode: String?,
    @SerializedName("adloadtype")
    val adLoadType: String?,
    @SerializedName("segB")
    val segB: String?,
    @SerializedName("segC")
    val segC: String?
) : NielsenMetaData()
