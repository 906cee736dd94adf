/*
 * Holds one NewsDetailDao as its result, read and replaced only through the getter and setter.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

public class NewsDetailResultDao {
    private NewsDetailDao result;

    public NewsDetailDao getResult() {
        return result;
    }

    public void setResult(NewsDetailDao result) {
        this.result = result;
    }
}
