/*
 * Holds news lists grouped under string keys. The Parcelable wrapper reads and writes the
 * package-private result field directly.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news.dao;

import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class SportNewsResultMapDao {
    Map< String, List<SportNewsDao> > result;

    public Map<String, List<SportNewsDao>> getResult() {
        return result;
    }

    public void setResult(Map<String, List<SportNewsDao>> result) {
        this.result = result;
    }
}
