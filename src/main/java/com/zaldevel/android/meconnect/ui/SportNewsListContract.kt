package com.zaldevel.android.meconnect.ui

interface SportNewsListContract {
    interface Presenter{
        /**
         * page starts at 1. Page 1 is the first load, and later pages are appended.
         */
        fun getSportNews(slug: String,page: Int)
    }
    interface View{
        /**
         * page_count comes from the pagination header and bounds further paging.
         */
        fun SportNewsSuccess(it: List<Model.SportNews>, page_count: Int)
        fun SportNewsPagingSuccess(it: List<Model.SportNews>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun SportNewsFail()
    }
}
