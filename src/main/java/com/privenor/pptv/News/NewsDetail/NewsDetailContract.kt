package com.privenor.pptv.News.NewsDetail

import com.privenor.pptv.Model.Model

/**
 * Pairs the detail screen's single callback with the presenter's single request.
 */
interface NewsDetailContract {
    interface View{
        fun NewsSuccess(it: Model.News)
    }

    interface Presenter {
        fun getNews(id: Int)
    }
}
