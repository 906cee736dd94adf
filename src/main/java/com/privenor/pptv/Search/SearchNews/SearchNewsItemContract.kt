package com.privenor.pptv.Search.SearchNews

import com.privenor.pptv.Model.Model

interface SearchNewsItemContract {
    /**
     * The first page replaces the list and reports how many pages exist. Later pages only append.
     */
    interface View {

        fun NewsSuccess(it: List<Model.SearchNews>, page_count: Int)

        fun NewsPagingSuccess(it: List<Model.SearchNews>)

        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun NewsFail()
    }

    interface Presenter {
        /**
         * page is 1-based; a fresh search always asks for page 1.
         */
        fun getNews(word: String, page: Int)
    }
}
