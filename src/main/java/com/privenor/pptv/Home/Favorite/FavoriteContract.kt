package com.privenor.pptv.Home.Favorite

import com.privenor.pptv.Model.Model

/**
 * Presenter and view of the favorites screen; the fragment requests pages and receives lists
 * through View callbacks.
 */
interface FavoriteContract {
    interface Presenter {
        fun getFavorite(page: Int)
        fun DeleteFavorite(program_id: Int)
    }

    interface View {
        fun FavoriteSuccess(list: List<Model.Favorite>, page_count: Int)
        fun FavoritePagingSuccess(list: List<Model.Favorite>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun FavoriteFail()
        fun DeleteFavoriteSuccess()
    }
}
