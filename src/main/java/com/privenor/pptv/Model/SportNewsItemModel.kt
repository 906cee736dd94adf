/*
 * Mutable sport news item whose id, title and cover image must all be given at construction.
 */
package com.privenor.pptv.Model

class SportNewsItemModel(
    var id: Int,
    var title: String,
    var cover_img: String
)
