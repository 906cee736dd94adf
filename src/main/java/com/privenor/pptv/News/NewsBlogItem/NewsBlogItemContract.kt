package com.privenor.pptv.News.NewsBlogItem

import com.privenor.pptv.Model.Model

/**
 * Contract between the news list fragment and its presenter.
 */
interface NewsBlogItemContract {
    interface View{
        /**
         * Delivers a later page to append to the existing list.
         */
        fun NewsBlogPagingSuccess(it: List<Model.NewsBlog>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun NewsBlogFail()
        /**
         * Delivers the first page along with the total page count used to stop paging.
         */
        fun NewsBlogSuccess(it: List<Model.NewsBlog>, page_count: Int)
    }
    interface Presenter{
        fun getNewsBlog(page : Int)
    }
}
