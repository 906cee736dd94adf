/*
 * Wraps one key record, made of a string key and an integer that Gson reads from the JSON name
 * expire_in, and exposes that record through result.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import com.google.gson.annotations.SerializedName;

public class KeyResultDao {

    private KeyDao result;

    public KeyResultDao() {
        // Seeds result with an empty record, so getResult is non-null right after this
        // constructor; that record's key is null and its expireIn is 0 until set.
        this.result = new KeyDao();
    }

    public KeyResultDao(KeyDao result) {
        this.result = result;
    }

    public KeyDao getResult() {
        return result;
    }

    public void setResult(KeyDao result) {
        this.result = result;
    }

    /**
     * This is a non-static inner class, so each KeyDao instance is tied to the enclosing
     * KeyResultDao that constructs it.
     */
    public class KeyDao{
        private String key;
        @SerializedName("expire_in")
        private int expireIn;

        public KeyDao() {
        }

        public KeyDao(String key, int expireIn) {
            this.key = key;
            this.expireIn = expireIn;
        }

        public int getExpireIn() {
            return expireIn;
        }

        public void setExpireIn(int expireIn) {
            this.expireIn = expireIn;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
