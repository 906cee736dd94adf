/*
 * Holds one ProvinceCollectionDao as result; @Parcel lets the generated wrapper read and write
 * that field directly.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import org.parceler.Parcel;

@Parcel
public class ProvinceResultDao {
    ProvinceCollectionDao result;

    public ProvinceCollectionDao getResult() {
        return result;
    }

    public void setResult(ProvinceCollectionDao result) {
        this.result = result;
    }
}
