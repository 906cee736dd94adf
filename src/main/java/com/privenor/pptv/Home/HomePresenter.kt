/*
 * Reads two stored JSON menu configs and reports them to the view in one callback. getConfigMenu
 * runs fetchTabSport, which parses the live-sport config for its active flag and passes it to
 * fetchTabSpecial. fetchTabSpecial then parses the special-tab config and calls ConfigMenuSuccess.
 * If either string is empty, the chain stops silently and the view is never called.
 */
package com.privenor.pptv.Home

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Model.Model

class HomePresenter(var context: Context, val fragmentManager: FragmentManager, var view: HomeContract.View) : HomeContract.Presenter {
    override fun getConfigMenu() {
        fetchTabSport()
    }

    private fun fetchTabSport() {
        val menu = DataManager.configConfigHomeLiveManager
        val jsonConfigMainMenu: String = menu.configHomeLiveSport
        if (jsonConfigMainMenu != "") {
            val type = object : TypeToken<Model.tabLiveFootball>() {}.type
            val sportMenu = Gson().fromJson<Model.tabLiveFootball>(jsonConfigMainMenu, type)
            // The !! throws if the parsed JSON has no active value.
            val liveFootball_Active = sportMenu.active!!
            fetchTabSpecial(liveFootball_Active)
        }
    }

    private fun fetchTabSpecial(liveFootball_Active: Boolean) {
        val menuHomeSpecial = DataManager.configHomeSpecialManager
        val jsonConfigMenuSpecial: String = menuHomeSpecial.configHomeSpecial
        if (jsonConfigMenuSpecial != "") {
            val type = object : TypeToken<Model.tabSpecial>() {}.type
            val dramaMenu = Gson().fromJson<Model.tabSpecial>(jsonConfigMenuSpecial, type)
            view.ConfigMenuSuccess(liveFootball_Active, dramaMenu)
        }
    }
}
