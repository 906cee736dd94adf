/*
 * Pairs a view receiving loaded sport news sections with a presenter that requests them.
 */
package com.zaldevel.android.meconnect.ui

interface SportNewsContract {
    interface View {
        fun SportNewsSuccess(allData: ArrayList<SportNewsTypeModel>)
    }

    interface Presenter {
        fun getConfigSportNews()
    }
}
