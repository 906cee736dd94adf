/*
 * Gson TypeToken that keeps the List<Model.Favorite> element type at runtime for deserializing
 * generic lists.
 */
package com.privenor.pptv.Home.LiveTv

import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Model.Model

class FavoriteListType : TypeToken<List<Model.Favorite>>()
