/*
 * Holds one news item's full text as Gson fills it, with share_link mapped onto shareLink; the
 * fields have getters only, so nothing here changes them after parsing.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The full text of one news item.
 */
public class NewsDetailDao {

    String title;
    String excerpt;
    String content;
    @SerializedName("share_link")
    String shareLink;

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getContent() {
        return content;
    }

    public String getShareLink() {
        return shareLink;
    }

}
