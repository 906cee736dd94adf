package com.privenor.pptv.Sport.SportGalleryItem.SportGalleryDetail

import com.privenor.pptv.Model.Model

interface SportGalleryContract {
    interface View {
        /**
         * First page: the full list plus the total page count used to stop paging.
         */
        fun SportGalleryImgSuccess(it: List<Model.SportGalleryIMG>, page_count: Int)
        /**
         * Later pages: items to append to the existing list.
         */
        fun SportGalleryImgPagingSuccess(it: List<Model.SportGalleryIMG>)
        /**
         * A page could not be fetched, so the view can ask for the same page again.
         */
        fun SportGalleryImgFail()
    }

    interface Presenter {
        /**
         * Loads one page of images for gallery id; page starts at 1.
         */
        fun getSportGalleryImg(id: Int, page: Int)
    }
}
