package com.zaldevel.android.meconnect.ui

/**
 * The presenter answers getSpecial through View callbacks. page starts at 1.
 */
interface SpecialListContract {

    interface Presenter {

        fun getSpecial(id: Int, page: Int)

    }


    interface View {

        fun SpecialSuccess(list: List<Model.Special>, count: Int)
        fun SpecialPagingSuccess(list: List<Model.Special>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun SpecialFail()

    }

}
