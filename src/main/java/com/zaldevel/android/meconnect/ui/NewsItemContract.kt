package com.zaldevel.android.meconnect.ui

/**
 * Contract between NewsItemPresenter and NewsItemFragment for paged news lists.
 */
interface NewsItemContract {
    interface Presenter {
        fun getNews(api: String, slug: String, page: Int)
    }

    interface View {
        fun NewsPagingSuccess(it: List<Model.News>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun NewsFail()

        /**
         * First page of a list, together with the page count used to stop paging.
         */
        fun NewsSuccess(it: List<Model.News>, page_count: Int)

    }


}
