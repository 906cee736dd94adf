/*
 * News payload that Gson fills from JSON and Parceler can put in a Parcel: breaking-news strings,
 * news items and categories.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class NewsCollectionDao {

    /**
     * Gson reads this list from the JSON key breaking_news; lists and category use their field
     * names as keys.
     */
    @SerializedName("breaking_news")
    List<String> breakingNews;

    List<NewsDao> lists;

    List<NewsCategoryDao> category;

    public List<NewsDao> getLists() {
        return lists;
    }

    public void setLists(List<NewsDao> lists) {
        this.lists = lists;
    }

    public List<NewsCategoryDao> getCategory() {
        return category;
    }

    public void setCategory(List<NewsCategoryDao> category) {
        this.category = category;
    }

    public List<String> getBreakingNews() {
        return breakingNews;
    }

    public void setBreakingNews(List<String> breakingNews) {
        this.breakingNews = breakingNews;
    }
}
