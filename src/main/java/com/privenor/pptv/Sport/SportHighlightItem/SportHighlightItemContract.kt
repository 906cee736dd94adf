package com.privenor.pptv.Sport.SportHighlightItem

import com.privenor.pptv.Model.Model

interface SportHighlightItemContract {

    /**
     * Callbacks run on the main thread, since the presenter observes on
     * AndroidSchedulers.mainThread().
     */
    interface View {
        /**
         * First-page result; page_count comes from the pagination header and is 0 when that header
         * is missing.
         */
        fun SportHighlightSuccess(it: List<Model.SportHighlight>,page_count:Int)
        fun SportHighlightPagingSuccess(it: List<Model.SportHighlight>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun SportHighlightFail()
    }

    interface Presenter {
        fun getSportHighlight(page: Int)
    }
}
