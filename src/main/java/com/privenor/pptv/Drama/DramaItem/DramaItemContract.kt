package com.privenor.pptv.Drama.DramaItem

import com.privenor.pptv.Model.Model

/**
 * Callback names keep their leading capitals; implementations must match them exactly.
 */
interface DramaItemContract {
    interface View {
        /**
         * The page count only comes with the first page; paging calls carry the list alone.
         */
        fun ProgramDramaSuccess(programs: List<Model.TvProgram>, page_count: Int)
        fun ProgramDramaPagingSuccess(programs: List<Model.TvProgram>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun ProgramDramaFail()
        fun AddFavoriteSuccess()
        fun DeleteFavoriteSuccess()
    }

    interface Presenter {
        fun getProgramDrama(type: String, page: Int)
        fun AddFavorite(program_id: Int)
        fun DeleteFavorite(favorite_id: Int)
    }
}
