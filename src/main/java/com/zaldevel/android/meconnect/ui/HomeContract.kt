package com.zaldevel.android.meconnect.ui

/**
 * Home screen contract. The view receives whether live football is active and the drama
 * menu config.
 */
interface HomeContract {
    interface View{
        fun ConfigMenuSuccess(liveFootball_Active: Boolean, dramaMenu: Model.tabSpecial)
    }

    interface Presenter{
        fun getConfigMenu()
    }
}
