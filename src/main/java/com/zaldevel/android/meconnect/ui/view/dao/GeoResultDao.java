/*
 * Holds a result string and a channel's geo rules as Gson reads them. data starts as an empty
 * list, so a response without a data key still gives an empty list.
 */
package com.zaldevel.android.meconnect.ui.view.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * The geo rules of a channel.
 */
public class GeoResultDao {

    String result;
    List<GeoDao> data = new ArrayList<>();

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<GeoDao> getData() {
        return data;
    }

}
