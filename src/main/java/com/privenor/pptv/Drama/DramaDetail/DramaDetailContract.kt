/*
 * Defines the interfaces a drama detail screen and its presenter implement: the presenter makes
 * requests, and the view receives success callbacks.
 */
package com.privenor.pptv.Drama.DramaDetail

import com.privenor.pptv.Model.Model

interface DramaDetailContract {
    interface View {
        fun ProgramDramaSuccess(it: Model.TvProgram)
        fun AddFavoriteSuccess()
        fun DeleteFavoriteSuccess()
    }
    interface Presenter {
        fun getProgramDrama(id: Int)
        fun AddFavorite(id: Int)
        fun DeleteFavorite(id: Int)
    }
}
