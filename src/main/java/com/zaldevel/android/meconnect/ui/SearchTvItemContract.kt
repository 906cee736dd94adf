package com.zaldevel.android.meconnect.ui

interface SearchTvItemContract {

    interface View {
        /**
         * page_count is the total page count, sent only with the first page.
         */
        fun ProgramTVSuccess(it: MutableList<Model.SearchProgram>, page_count: Int)
        fun ProgramTVPagingSuccess(it: MutableList<Model.SearchProgram>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun ProgramTVFail()
    }

    interface Presenter {
        fun getProgramTV(word: String,page: Int)
    }
}
