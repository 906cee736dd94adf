/*
 * Declares how one news blog is fetched by id and delivered to its view.
 */
package com.zaldevel.android.meconnect.ui

interface NewsBlogDetailContract {
    interface Presenter{

        fun getNewsBlog(id:String)

    }

    interface View{

        fun NewsSuccess(it : Model.NewsBlog)
    }
}
