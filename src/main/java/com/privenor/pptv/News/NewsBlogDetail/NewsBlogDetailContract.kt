/*
 * Presenter fetches a news blog by id and hands it to View.NewsSuccess.
 */
package com.privenor.pptv.News.NewsBlogDetail

import com.privenor.pptv.Model.Model

interface NewsBlogDetailContract {
    interface View {
        fun NewsSuccess(it: Model.NewsBlog)
    }

    interface Presenter {
        fun getNewsBlog(id: String)
    }
}
