/*
 * Reads two JSON config strings held in DataManager and turns them into the home tab setup. The
 * live-sport string is parsed first for its active flag. Only then is the special-tab string
 * parsed, and the view receives both through ConfigMenuSuccess. The work runs synchronously on the
 * caller's thread, and if either string is empty the view is never called back.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class HomePresenter(var context: Context, val fragmentManager: FragmentManager, var view: HomeContract.View) : HomeContract.Presenter {

    override fun getConfigMenu() {
        fetchTabSport()
    }

    private fun fetchTabSport() {
        val data = DataManager.configConfigHomeLiveManager.configHomeLiveSport
        if (data != "") {
            val itemType = object : TypeToken<Model.tabLiveFootball>() {}.type
            val modelData = Gson().fromJson<Model.tabLiveFootball>(data, itemType)
            // Throws if the parsed JSON has no active value.
            fetchTabSpecial(modelData.active!!)
        }
    }

    private fun fetchTabSpecial(liveFootballActive: Boolean) {
        val data = DataManager.configHomeSpecialManager.configHomeSpecial
        if (data != "") {
            val itemType = object : TypeToken<Model.tabSpecial>() {}.type
            val modelData = Gson().fromJson<Model.tabSpecial>(data, itemType)
            view.ConfigMenuSuccess(liveFootballActive, modelData)
        }
    }

}
