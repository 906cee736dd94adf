/*
 * Pairs a view that receives sport highlight features with a presenter that fetches them.
 */
package com.privenor.pptv.Sport

import com.privenor.pptv.Model.Model

interface SportContract {

    interface View {
        fun HighlightSuccess(it : List<Model.SportNewsFeature>)
    }

    interface Presenter {
        fun getHighlight()
    }

}
