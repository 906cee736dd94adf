/*
 * Holds the parsed highlight response: a list of highlights and a list of sport categories, filled
 * by Gson from the JSON keys named in the annotations and made parcelable through the @Parcel
 * annotation.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class SportHighlightResultDao {

    /**
     * The fields have package access so the Parcelable wrapper in this package can read and assign
     * them directly; Gson leaves a field null when its key is absent.
     */
    @SerializedName("hilights")
    List<SportHighlightDao> highlight;

    @SerializedName("sport_category")
    List<SportHighlightCategoryDao> sportCategory;


    public List<SportHighlightDao> getHighlight() {
        return highlight;
    }

    public void setHighlight(List<SportHighlightDao> highlight) {
        this.highlight = highlight;
    }

    public List<SportHighlightCategoryDao> getSportCategory() {
        return sportCategory;
    }

    public void setSportCategory(List<SportHighlightCategoryDao> sportCategory) {
        this.sportCategory = sportCategory;
    }



}
