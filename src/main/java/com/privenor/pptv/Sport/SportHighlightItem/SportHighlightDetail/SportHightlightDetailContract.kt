/*
 * Pairs a presenter that requests a highlight by id and network codes with a view that receives
 * the highlight list.
 */
package com.privenor.pptv.Sport.SportHighlightItem.SportHighlightDetail

import com.privenor.pptv.Model.Model

interface SportHightlightDetailContract {

    interface View {
        fun  SportHighlightSuccess(it: List<Model.SportHighlight>)
    }

    interface Presenter {
        fun getSportHighlight(id: Int, mcc: String, mnc: String, iso: String)
    }
}
