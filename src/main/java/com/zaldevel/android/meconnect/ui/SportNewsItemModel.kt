/*
 * Plain data holder for one sport news row: its numeric id, title and cover image URL.
 */
package com.zaldevel.android.meconnect.ui

class SportNewsItemModel(var id: Int, var title: String, var cover_img: String)
