/*
 * Pairs the news detail screen with its presenter: one fetch call in, one success callback out.
 */
package com.zaldevel.android.meconnect.ui

public interface SportNewsDetailContract {

    public interface View {

        fun SportNewsSuccess(it: Model.SportNews)


    }

    public interface Presenter {

        fun getSportNews(id: Int)

    }
}
