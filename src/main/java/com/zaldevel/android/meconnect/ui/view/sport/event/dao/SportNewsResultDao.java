/*
 * Holds the NewsDao result list for sport news and is marked for parceling through
 * SportNewsResultDao$$Parcelable.
 */
package com.zaldevel.android.meconnect.ui.view.sport.event.dao;

import com.zaldevel.android.meconnect.ui.manager.dao.NewsDao;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class SportNewsResultDao {
    List<NewsDao> result;

    public List<NewsDao> getResult() {
        return result;
    }

    public void setResult(List<NewsDao> result) {
        this.result = result;
    }
}
