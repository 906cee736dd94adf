package com.zaldevel.android.meconnect.ui

/**
 * The first page comes with the total page count; later pages only append.
 */
interface DramaRerunContract {
    interface View {
        fun DramaVideoSuccess(it: List<Model.ProgramEpisode>, page_count: Int)
        fun DramaVideoPagingSuccess(it: List<Model.ProgramEpisode>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun DramaVideoFail()
    }

    interface Presenter {
        fun getDramaVideo(id: Int, page: Int)
    }
}
