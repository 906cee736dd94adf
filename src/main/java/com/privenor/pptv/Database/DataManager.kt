/*
 * Gives callers one shared instance of each Hawk-backed settings manager through the companion
 * object. The managers hold no fields, so each access reads or writes Hawk directly.
 */
package com.privenor.pptv.Database

class DataManager {
    companion object {
        val themeManager = ThemeManager()
        val configLiveStatusCodeManager = ConfigLiveStatusCodeManager()
        val configHomeSpecialManager = ConfigHomeSpecialManager()
        val configConfigHomeLiveManager = ConfigHomeLiveSportManager()
        val configGoldChannelManager = ConfigGoldChannelManager()
        val configDramaMenuManager = ConfigDramaMenuManager()
        val configNewsMenuManager = ConfigNewsMenuManager()
        val configTVMenuManager = ConfigTVMenuManager()
        val configSportMenuManager = ConfigSportMenuManager()
    }
}
