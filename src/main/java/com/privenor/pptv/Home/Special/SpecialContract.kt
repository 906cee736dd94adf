package com.privenor.pptv.Home.Special

import com.privenor.pptv.Model.Model

interface SpecialContract {

    interface View {
        fun SpecialPagingSuccess(list: List<Model.SpecialTag>)

        /**
         * count comes beside the first list, while later pages come through SpecialPagingSuccess.
         */
        fun SpecialSuccess(list: List<Model.SpecialTag>,count :Int)
    }

    interface Presenter {
        fun getSpecial(page: Int)
    }

}
