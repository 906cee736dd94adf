/*
 * Links the detail screen and its presenter: one fetch call and one success callback.
 */
package com.privenor.pptv.Sport.SportNews.SportNewsList.SportNewsDetail

import com.privenor.pptv.Model.Model

interface SportNewsDetailContract {

    interface Presenter{
        fun getSportNews(id: Int)
    }

    interface View{
        fun SportNewsSuccess(it: Model.SportNews)
    }
}
