/*
 * Pairs a view that receives TvFeature and MenuList lists with a presenter exposing two
 * parameterless calls.
 */
package com.privenor.pptv.Drama

import com.privenor.pptv.Model.Model

interface DramaContract {

    interface View {

        fun HighlightSuccess(it: List<Model.TvFeature>)

        fun ConfigMenuSuccess(dramaMenu: List<Model.MenuList>)
    }

    interface Presenter {

        fun getHighlight()

        fun getConfigMenu()

    }
}
