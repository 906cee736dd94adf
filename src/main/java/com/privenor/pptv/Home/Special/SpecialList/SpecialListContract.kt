package com.privenor.pptv.Home.Special.SpecialList

import com.privenor.pptv.Model.Model

/**
 * A page of 1 routes to SpecialSuccess with the page count, and any other page routes to
 * SpecialPagingSuccess.
 */
interface SpecialListContract {
    interface View{
        /**
         * count is the total number of pages reported by the server, not a number of items.
         */
        fun SpecialSuccess(list: List<Model.Special>, count: Int)
        fun SpecialPagingSuccess(list: List<Model.Special>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun SpecialFail()
    }
    interface Presenter{
        fun getSpecial(id:Int,page: Int)
    }
}
