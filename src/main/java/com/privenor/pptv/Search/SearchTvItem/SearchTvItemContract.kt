package com.privenor.pptv.Search.SearchTvItem

import com.privenor.pptv.Model.Model

/**
 * Contract between the TV program search fragment and its presenter.
 */
interface SearchTvItemContract {

    interface View {
        /**
         * Delivers page 1 with the total page count, which is used for pagination.
         */
        fun ProgramTVSuccess(
            it: List<Model.SearchProgram>,
            page_count: Int
        )

        /**
         * Delivers pages after the first, which are appended to the list already shown.
         */
        fun ProgramTVPagingSuccess(
            it: List<Model.SearchProgram>
        )

        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun ProgramTVFail()


    }

    interface Presenter {
        fun getProgramTV(
            word : String,
            page: Int
        )

    }
}
