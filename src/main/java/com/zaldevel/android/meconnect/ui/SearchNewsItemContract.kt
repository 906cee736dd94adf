package com.zaldevel.android.meconnect.ui

interface SearchNewsItemContract {
    interface View{
        /**
         * page_count is the number of result pages the server reports for the term.
         */
        fun NewsSuccess(it: List<Model.SearchNews>,page_count: Int)
        fun NewsPagingSuccess(it: List<Model.SearchNews>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun NewsFail()

    }

    interface Presenter{
        fun getNews(word : String, page : Int)
    }


}
