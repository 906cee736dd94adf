package com.zaldevel.android.meconnect.ui

interface DramaItemContract {

    interface View{
        /**
         * count goes with the first page of results; later pages arrive through
         * ProgramDramaPagingSuccess without it.
         */
        fun ProgramDramaSuccess(programs: List<Model.TvProgram>, count: Int)
        fun ProgramDramaPagingSuccess(programs: List<Model.TvProgram>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun ProgramDramaFail()
        fun AddFavoriteSuccess()
        fun DeleteFavoriteSuccess()
    }

    interface Presenter{
        /**
         * page selects which slice of programs to fetch for the given type.
         */
        fun getProgramDrama(type: String?,page: Int)
        fun AddFavorite(id: Int)
        fun DeleteFavorite(id: Int)
    }
}
