package com.zaldevel.android.meconnect.ui

/**
 * A first page goes to NewsBlogSuccess with the page count; later pages go to
 * NewsBlogPagingSuccess.
 */
interface NewsBlogItemContract {

    interface Presenter{

        fun getNewsBlog(page:Int)

    }

    interface View{


        fun NewsBlogSuccess(it : List<Model.NewsBlog>,page_count: Int)

        fun NewsBlogPagingSuccess(it : List<Model.NewsBlog>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun NewsBlogFail()

    }
}
