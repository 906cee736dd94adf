/*
 * Defines the view and presenter sides of the TV program detail screen: the presenter methods take
 * a program id, and the view methods receive their results.
 */
package com.privenor.pptv.TV.TVDetail

import com.privenor.pptv.Model.Model

interface TvDetailContract {
    interface View
    {
        fun ProgramTvSuccess(program: Model.TvProgram)
        fun AddFavoriteSuccess()
        fun DeleteFavoriteSuccess()
    }

    interface Presenter
    {
        fun getProgramTv(id: Int)
        fun AddFavorite(id: Int)
        fun DeleteFavorite(id: Int)
    }
}
