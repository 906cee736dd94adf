package com.privenor.pptv.TV.TVItem

import com.privenor.pptv.Model.Model

/**
 * Pairs the program-list presenter calls with the view callbacks that report their results.
 */
interface TVItemContract {

    interface Presenter {

        fun getProgramTV(slug: String, page: Int)
        fun AddFavorite(id: Int)
        fun DeleteFavorite(id: Int)
    }

    interface View {
        /**
         * page_count comes with the first page so the view can tell when paging should stop.
         */
        fun ProgramTVSuccess(it: List<Model.TvProgram>, page_count: Int)
        fun ProgramTVPagingSuccess(it: List<Model.TvProgram>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun ProgramTVFail()
        fun AddFavoriteSuccess()
        fun DeleteFavoriteSuccess()
    }
}
