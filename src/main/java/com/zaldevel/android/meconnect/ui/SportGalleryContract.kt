package com.zaldevel.android.meconnect.ui

/**
 * View callbacks and presenter request for loading gallery images page by page.
 */
interface SportGalleryContract{
    interface View{
      fun SportGalleryImgSuccess(it:  List<Model.SportGalleryIMG>, page_count: Int)
      fun SportGalleryImgPagingSuccess(it:  List<Model.SportGalleryIMG>)
    }
    interface Presenter{
        fun getSportGalleryImg(id: Int, page: Int)
    }
}
