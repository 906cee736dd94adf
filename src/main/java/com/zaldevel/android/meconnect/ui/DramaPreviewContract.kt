package com.zaldevel.android.meconnect.ui

/**
 * Contract for the drama preview list, which follows the same page-1 versus later-page split as
 * the drama item list.
 */
interface DramaPreviewContract {
    interface View{
        /**
         * Page 1 comes with the total page count; later pages are delivered without it, through
         * DramaPreviewPagingSuccess.
         */
        fun DramaPreviewSuccess(programs:List<Model.ProgramSummary>,page_count:Int)
        fun DramaPreviewPagingSuccess(programs:List<Model.ProgramSummary>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun DramaPreviewFail()
    }
    interface Presenter{
        fun getDramaPreview(id:Int,page:Int)
    }

}
