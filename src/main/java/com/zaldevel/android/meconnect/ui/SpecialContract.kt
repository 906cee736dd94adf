package com.zaldevel.android.meconnect.ui

/**
 * Pairs the special-content loader with the screen that shows its first page and later pages.
 */
interface SpecialContract {
    interface Presenter {
        fun getSpecial(page : Int)
    }

    interface View {
        fun SpecialSuccess(link : List<Model.SpecialTag> , category_id : Int)
        fun SpecialPagingSuccess(link : List<Model.SpecialTag>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun SpecialFail()
    }

}
