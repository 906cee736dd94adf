package com.privenor.pptv.Model

import com.google.gson.Gson

import org.json.JSONObject

fun Model.NielsenMetaData.toJson(): String {
    val json = Gson()
    return json.toJson(this)
}

fun Model.NielsenMetaData.toJsonObject(): JSONObject {
    return JSONObject(this.toJson())
}
