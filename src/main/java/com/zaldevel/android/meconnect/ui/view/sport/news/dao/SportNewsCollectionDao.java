/*
 * Holds a news listing payload made of two SportNewsDao lists, result and lists, plus a list of
 * categories. The fields are package-private because the Parcelable wrapper in this package reads
 * and writes them directly, and any list may be null.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news.dao;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class SportNewsCollectionDao {

    List<SportNewsDao> result;
    List<SportNewsDao> lists;
    List<SportNewsCategoryDao> category;


    public List<SportNewsCategoryDao> getCategory() {
        return category;
    }

    public void setCategory(List<SportNewsCategoryDao> category) {
        this.category = category;
    }

    public List<SportNewsDao> getLists() {
        return lists;
    }

    public void setLists(List<SportNewsDao> lists) {
        this.lists = lists;
    }

    public List<SportNewsDao> getResult() {
        return result;
    }

    public void setResult(List<SportNewsDao> result) {
        this.result = result;
    }
}
