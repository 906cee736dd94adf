/*
 * Pairs a news view with its presenter: the presenter loads menu configuration and highlights, and
 * the view receives them.
 */
package com.zaldevel.android.meconnect.ui

interface NewsContract {

    interface View {
        fun ConfigMenuSuccess(menuList: List<Model.MenuList>)
        fun HighlightSuccess(newsFeatures: List<Model.NewsFeature>)
    }

    interface Presenter {
        fun getConfigMenu()
        fun getHighlight()
    }
}
