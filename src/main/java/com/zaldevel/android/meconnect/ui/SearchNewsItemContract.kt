package com.zaldevel.android.meconnect.ui

interface SearchNewsItemContract {
    interface View{
        /**
         * page_count is the number of result pages the server reports for the term.
         */
        fun NewsSuccess(it: List<Model.SearchNews>,page_count: Int)
        fun NewsPagingSuccess(it: List<Model.SearchNews>)

    }

    interface Presenter{
        fun getNews(word : String, page : Int)
    }


}
