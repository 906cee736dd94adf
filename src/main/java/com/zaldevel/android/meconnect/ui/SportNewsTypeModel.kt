/*
 * Holds one news section, with its header title, slug and api and its list of items, filled
 * through setters and read through getters.
 */
package com.zaldevel.android.meconnect.ui

import java.util.ArrayList

class SportNewsTypeModel {


    internal var headerTitle: String? = null
        /**
         * Each getter asserts non-null, so reading a value before its setter has run throws
         * NullPointerException.
         */
        fun getHeaderTitle(): String {
            return headerTitle!!
        }
        fun setHeaderTitle(headerTitle: String) {
            this.headerTitle = headerTitle
        }


    internal var headerSlug: String? = null
    fun getHeaderSlug(): String {
        return headerSlug!!
    }
    fun setHeaderSlug(headerSlug: String) {
        this.headerSlug = headerSlug
    }


    internal var headerApi: String? = null
    fun getHeaderApi(): String {
        return headerApi!!
    }
    fun setHeaderApi(headerApi: String) {
        this.headerApi = headerApi
    }


    internal var allItemsInSection: ArrayList<SportNewsItemModel>? = null


    fun getAllItemsInSection(): ArrayList<SportNewsItemModel> {
        return allItemsInSection!!
    }


    fun setAllItemsInSection(allItemsInSection: ArrayList<SportNewsItemModel>) {
        // Stores the passed list itself rather than a copy.
        this.allItemsInSection = allItemsInSection
    }

}
