/*
 * Pairs a presenter that fetches menu and highlight data with view callbacks that receive the
 * resulting lists.
 */
package com.privenor.pptv.TV

import com.privenor.pptv.Model.Model

interface TVContract {
    interface View{
        fun ConfigMenuSuccess(items: List<Model.MenuList>)
        fun HighlightSuccess(items: List<Model.TvFeature>)
    }
    interface Presenter{
        fun getConfigMenu()
        fun getHighlight()
    }
}
