/*
 * Pairs a view that receives highlight features and menu lists with a presenter that requests each
 * of them.
 */
package com.zaldevel.android.meconnect.ui

interface TVContract {

    interface View {

        fun HighlightSuccess(features: List<Model.TvFeature>)
        fun ConfigMenuSuccess(menuList: List<Model.MenuList>)


    }

    interface Presenter {

        fun getHighlight()
        fun getConfigMenu()

    }

}
