package com.zaldevel.android.meconnect.ui

/**
 * The first page arrives with page_count; later pages come through SportGalleryPagingSuccess.
 */
interface SportGalleryItemContract{
    interface View{
      fun SportGallerySuccess(it:  List<Model.SportGallery>, page_count: Int)
      fun SportGalleryPagingSuccess(it:  List<Model.SportGallery>)
    }
    interface Presenter{
        fun getSportGallery(page: Int)
    }
}
