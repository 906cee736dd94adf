/*
 * Turns ad metadata into a JSON string with Gson, then into an org.json object.
 */
@file:JvmName("NielsenMetaDataKt")

package com.privenor.pptv.Utils.NielsenService

import com.google.gson.Gson

import org.json.JSONObject

/**
 * A default Gson instance leaves out null fields.
 */
fun AdMetaData.toJson(): String = Gson().toJson(this)

/**
 * Parses the Gson string, so its keys are the annotated names.
 */
fun AdMetaData.toJsonObject(): JSONObject = JSONObject(this.toJson())
