/*
 * Contract for adding and deleting a favorite by id, with success callbacks on the view.
 */
package com.privenor.pptv.Home.LiveTv.ScheduleTv

interface ScheduleItemContract {
    interface Presenter {
        fun AddFavorite(id: Int)
        fun DeleteFavorite(id: Int)
    }

    interface View {
        fun AddFavoriteSuccess()
        fun DeleteFavoriteSuccess()
    }
}
