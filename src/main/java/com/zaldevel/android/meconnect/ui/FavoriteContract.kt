package com.zaldevel.android.meconnect.ui

interface FavoriteContract {

    interface View {
        /**
         * page_count gives the total number of pages, so the view can request more.
         */
        fun FavoriteSuccess(list: List<Model.Favorite>,page_count:Int)
        /**
         * Delivers a later page to append to the list.
         */
        fun FavoritePagingSuccess(list: List<Model.Favorite>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun FavoriteFail()
        fun DeleteFavoriteSuccess()

    }

    interface Presenter {
        fun DeleteFavorite(program_id: Int)
        fun getFavorite(page:Int)
    }
}
