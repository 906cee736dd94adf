package com.privenor.pptv.Sport.SportNews.SportNewsList

import com.privenor.pptv.Model.Model

/**
 * Page 1 results go to SportNewsSuccess together with the total page count. Later pages go to
 * SportNewsPagingSuccess.
 */
interface SportNewsListContract {

    interface View {
        fun SportNewsSuccess(it: List<Model.SportNews>, page_count: Int)
        fun SportNewsPagingSuccess(it: List<Model.SportNews>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun SportNewsFail()
    }

    interface Presenter {
        fun getSportNews(slug: String, page: Int)
    }
}
