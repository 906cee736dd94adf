package com.privenor.pptv.Sport.SportGalleryItem

import com.privenor.pptv.Model.Model

interface SportGalleryItemContract {

    interface View{
        /**
         * Delivers the first page and page_count, the bound on further page requests.
         */
        fun SportGallerySuccess(it: List<Model.SportGallery>, page_count: Int)
        /**
         * Delivers each later page, to be appended to the list.
         */
        fun SportGalleryPagingSuccess(it: List<Model.SportGallery>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun SportGalleryFail()
    }
    interface Presenter{
        fun getSportGallery(page:Int)
    }
}
