/*
 * Pairs each presenter request for fetching, adding or deleting with the view callback it reports
 * success through.
 */
package com.zaldevel.android.meconnect.ui

import com.zaldevel.android.meconnect.ui.Model.TvProgram

interface DramaDetailContract {
    interface View{
        fun AddFavoriteSuccess()
        fun DeleteFavoriteSuccess()
        fun ProgramDramaSuccess(it: TvProgram)
    }

    interface Presenter{
        fun DeleteFavorite(id:Int)
        fun AddFavorite(id:Int)
        fun getProgramDrama(id:Int)
    }
}
