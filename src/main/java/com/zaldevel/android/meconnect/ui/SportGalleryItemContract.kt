package com.zaldevel.android.meconnect.ui

/**
 * The first page arrives with page_count; later pages come through SportGalleryPagingSuccess.
 */
interface SportGalleryItemContract{
    interface View{
      fun SportGallerySuccess(it:  List<Model.SportGallery>, page_count: Int)
      fun SportGalleryPagingSuccess(it:  List<Model.SportGallery>)
      /**
       * A page could not be fetched, so the view can ask for the same page again.
       */
      fun SportGalleryFail()
    }
    interface Presenter{
        fun getSportGallery(page: Int)
    }
}
