/*
 * Declares a detail view callback and a presenter fetch by id with mcc, mnc and iso.
 */
package com.zaldevel.android.meconnect.ui

interface SportHightlightDetailContract{
    interface View {
        fun SportHighlightSuccess(it: List<Model.SportHighlight>)
    }

    interface Presenter {
        fun getSportHighlight(id:Int, mcc: String, mnc:String, iso: String)

    }
}
