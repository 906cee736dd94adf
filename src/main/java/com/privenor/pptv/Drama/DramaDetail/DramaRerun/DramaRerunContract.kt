package com.privenor.pptv.Drama.DramaDetail.DramaRerun

import com.privenor.pptv.Model.Model

interface DramaRerunContract {
    interface Presenter {
        /**
         * page is 1-based; the fragment asks for page 1 first, then 2, 3, … while scrolling.
         */
        fun getDramaVideo(id: Int, page: Int)
    }
    
    interface View {
        /**
         * Delivers the first page and the total number of pages, which bounds later paging
         * requests.
         */
        fun DramaVideoSuccess(it: List<Model.ProgramEpisode>, page_count: Int)
        /**
         * Delivers one later page, to be appended to the list already shown.
         */
        fun DramaVideoPagingSuccess(it: List<Model.ProgramEpisode>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun DramaVideoFail()
    }
}
