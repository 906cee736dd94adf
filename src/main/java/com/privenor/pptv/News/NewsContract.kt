/*
 * Pairs presenter requests for highlights and menu config with the view callbacks that receive
 * their results.
 */
package com.privenor.pptv.News

import com.privenor.pptv.Model.Model

interface NewsContract {

    interface Presenter {
        fun getHighlight()
        fun getConfigMenu()
    }

    interface View {
        fun HighlightSuccess(features: List<Model.NewsFeature>)
        fun ConfigMenuSuccess(menuList: List<Model.MenuList>)
    }
}
