/*
 * A section of sport news items with a header title, slug and api string. Every field starts as
 * null. Each getter asserts non-null with `!!`, so calling a getter before its setter throws
 * `NullPointerException`. The setters only accept non-null values, so a field that has been set
 * through its setter reads back normally. The fields are internal and can still be nulled directly
 * from within the module.
 */
package com.privenor.pptv.Model

class SportNewsTypeModel {

    internal var headerTitle: String? = null
    internal var headerSlug: String? = null
    internal var headerApi: String? = null
    internal var allItemsInSection: ArrayList<SportNewsItemModel>? = null

    fun getHeaderTitle(): String {
        return headerTitle!!
    }

    fun setHeaderTitle(headerTitle: String) {
        this.headerTitle = headerTitle
    }

    fun getHeaderSlug(): String {
        return headerSlug!!
    }

    fun setHeaderSlug(headerSlug: String) {
        this.headerSlug = headerSlug
    }

    fun getHeaderApi(): String {
        return headerApi!!
    }

    fun setHeaderApi(headerApi: String) {
        this.headerApi = headerApi
    }

    fun getAllItemsInSection(): ArrayList<SportNewsItemModel> {
        return allItemsInSection!!
    }

    fun setAllItemsInSection(allItemsInSection: ArrayList<SportNewsItemModel>) {
        this.allItemsInSection = allItemsInSection
    }
}
