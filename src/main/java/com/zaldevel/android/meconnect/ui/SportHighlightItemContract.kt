package com.zaldevel.android.meconnect.ui

/**
 * View and Presenter pair for paged highlight lists. Page 1 uses SportHighlightSuccess together
 * with the page count; later pages use SportHighlightPagingSuccess.
 */
interface SportHighlightItemContract {

    interface View {
        fun SportHighlightSuccess(it: List<Model.SportHighlight>, page_count: Int)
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
