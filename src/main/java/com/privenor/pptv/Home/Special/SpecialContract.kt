package com.privenor.pptv.Home.Special

import com.privenor.pptv.Model.Model

interface SpecialContract {

    interface View {
        fun SpecialPagingSuccess(list: List<Model.SpecialTag>)

        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun SpecialFail()

        /**
         * count comes beside the first list, while later pages come through SpecialPagingSuccess.
         */
        fun SpecialSuccess(list: List<Model.SpecialTag>,count :Int)
    }

    interface Presenter {
        fun getSpecial(page: Int)
    }

}
