/*
 * Links a presenter that loads home menu settings to the view receiving them.
 */
package com.privenor.pptv.Home

import com.privenor.pptv.Model.Model

interface HomeContract {
    interface Presenter {
        fun getConfigMenu()
    }

    interface View {
        fun ConfigMenuSuccess(liveFootball_Active: Boolean, dramaMenu: Model.tabSpecial)
    }
}
