package com.privenor.pptv.Drama.DramaDetail.DramaPreview

import com.privenor.pptv.Model.Model

interface DramaPreviewContract {
    interface Presenter {
        fun getDramaPreview(id:Int, page:Int)
    }

    interface View {
        /**
         * Called once the first page has loaded; page_count caps how far the scroll listener keeps
         * asking for more pages.
         */
        fun DramaPreviewSuccess(it:List<Model.ProgramSummary>, page_count: Int)
        fun DramaPreviewPagingSuccess(it:List<Model.ProgramSummary>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun DramaPreviewFail()
    }
}
