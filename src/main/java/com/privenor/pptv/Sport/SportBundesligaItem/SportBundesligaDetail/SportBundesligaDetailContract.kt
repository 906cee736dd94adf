/*
 * Declares the view callback that receives a Bundesliga highlight list and the presenter request
 * for highlights by id with mcc, mnc and iso values.
 */
package com.privenor.pptv.Sport.SportBundesligaItem.SportBundesligaDetail

import com.privenor.pptv.Model.Model

interface SportBundesligaDetailContract {

    interface View{
        fun  bundesligaHighlightSuccess(it: List<Model.SportHighlight>)
    }
    interface Presenter{
        fun getBundesligaHighlight(
            id: Int,
            mcc: String,
            mnc: String,
            iso: String
        )
    }
}
