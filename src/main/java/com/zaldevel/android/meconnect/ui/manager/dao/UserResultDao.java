/*
 * Holds the user collection read from JSON under the result key.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import com.google.gson.annotations.SerializedName;

public class UserResultDao {
    /**
     * The annotation fixes the JSON key as result even if the field is renamed.
     */
    @SerializedName("result")
    private UserCollectionDao result;

    public UserCollectionDao getResult() {
        return result;
    }

    public void setResult(UserCollectionDao result) {
        this.result = result;
    }
}
