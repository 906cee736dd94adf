package com.zaldevel.android.meconnect.ui

/**
 * View callbacks and presenter request for loading gallery images page by page.
 */
interface SportGalleryContract{
    interface View{
      fun SportGalleryImgSuccess(it:  List<Model.SportGalleryIMG>, page_count: Int)
      fun SportGalleryImgPagingSuccess(it:  List<Model.SportGalleryIMG>)
      /**
       * A page could not be fetched, so the view can ask for the same page again.
       */
      fun SportGalleryImgFail()
    }
    interface Presenter{
        fun getSportGalleryImg(id: Int, page: Int)
    }
}
