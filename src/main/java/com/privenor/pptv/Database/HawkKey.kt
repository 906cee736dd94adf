/*
 * Holds fixed string keys for configuration values: home and live-gold tabs, live football, sport
 * news, three menus, a live status code and a grayscale switch.
 */
package com.privenor.pptv.Database

object HawkKey {
    const val HAWK_CONFIG_HOME_SPECIAL = "HAWK_Tab_Special"
    const val HAWK_CONFIG_GOLD_CHANNEL = "HAWK_Tab_Live_Gold"
    const val HAWK_CONFIG_HOME_LIVE_FOOTBALL = "HAWK_Tab_Home_Live_Football"
    const val HAWK_CONFIG_SPORT = "HAWK_Tab_Sport_News"
    const val HAWK_CONFIG_DRAMA_MENU = "HAWK_Menu_Drama"
    const val HAWK_CONFIG_NEWS_MENU = "HAWK_Menu_News"
    const val HAWK_CONFIG_TV_MENU = "HAWK_Menu_Program"

    const val HAWK_CONFIG_LIVE_STATUS = "HAWK_Live_Status_Code"
    const val HAWK_CONFIG_GRAY_SCALE = "HAWK_CONFIG_GRAY_SCALE"

}
