/*
 * Pairs the screen's article callback with a presenter call that fetches one article by id.
 */
package com.zaldevel.android.meconnect.ui

interface NewsDetailContract{

    interface View{
        fun NewsSuccess(it: Model.News)
    }

    interface Presenter{
        fun getNews(id:Int)

    }

}
