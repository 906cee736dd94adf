package com.privenor.pptv.News.NewsItem

import com.privenor.pptv.Model.Model

interface NewsItemContract {
    interface Presenter {
        fun getNews(api: String, slug: String, page: Int)
    }

    interface View {
        /**
         * page_count is the total page count read from the response header; the fragment uses it
         * to stop paging.
         */
        fun NewsSuccess(it: List<Model.News>, page_count: Int)
        /**
         * Receives the items of pages after the first; they are appended to the existing list.
         */
        fun NewsPagingSuccess(it: List<Model.News>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun NewsFail()
    }
}
