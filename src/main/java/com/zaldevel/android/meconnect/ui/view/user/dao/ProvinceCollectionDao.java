/*
 * Holds a list of provinces with a plain getter and setter; the package-private field is read and
 * assigned directly by its parcel wrapper.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ProvinceCollectionDao {
    List<ProvinceDao> provinces;

    public List<ProvinceDao> getProvinces() {
        return provinces;
    }

    public void setProvinces(final List<ProvinceDao> provinces) {
        this.provinces = provinces;
    }

}
