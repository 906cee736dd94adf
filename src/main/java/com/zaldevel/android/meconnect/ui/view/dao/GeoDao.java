package com.zaldevel.android.meconnect.ui.view.dao;

import com.google.gson.annotations.SerializedName;

/**
 * A geo rule of a channel: the period, Allow or Deny, and the countries.
 */
public class GeoDao {

    String start;
    String end;
    String mode;
    @SerializedName("country_list")
    String countryList;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getMode() {
        return mode;
    }

    public String getCountryList() {
        return countryList;
    }

}
