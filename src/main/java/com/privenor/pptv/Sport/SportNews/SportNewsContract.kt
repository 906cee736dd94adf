/*
 * Links a presenter that starts loading news sections with a view that receives the section list.
 */
package com.privenor.pptv.Sport.SportNews

import com.privenor.pptv.Model.SportNewsTypeModel

interface SportNewsContract {

    interface View {
        fun  SportNewsSuccess(allData: ArrayList<SportNewsTypeModel>)
    }

    interface Presenter {
        fun getConfigSportNews()
    }

}
