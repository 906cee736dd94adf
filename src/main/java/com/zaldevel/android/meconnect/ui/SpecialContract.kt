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
    }

}
