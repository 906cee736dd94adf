/*
 * Builds the program listing from one JSON object holding three arrays, "highlight", "category"
 * and "lists", each handed to the matching item type's parser. The overload that takes favorites
 * passes them to the highlight and list parsers so those items come back marked, while categories
 * are parsed the same way in both overloads.
 */
package com.zaldevel.android.meconnect.ui.model.program;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Program {
    private ArrayList<ProgramHighlight> highlights;
    private ArrayList<ProgramCategory> categories;
    private ArrayList<ProgramList> lists;

    public ArrayList<ProgramHighlight> getHighlights() {
        return highlights;
    }

    public ArrayList<ProgramCategory> getCategories() {
        return categories;
    }

    public ArrayList<ProgramList> getLists() {
        return lists;
    }

    /**
     * A missing or non-array key throws JSONException, so the whole result becomes null rather
     * than a partly filled Program, and callers must check for null.
     */
    public static Program fromJson(JSONObject jsonObject) {
        Program p = new Program();
        try {
            p.highlights = ProgramHighlight.fromJson(jsonObject.getJSONArray("highlight"));
            p.categories = ProgramCategory.fromJson(jsonObject.getJSONArray("category"));
            p.lists = ProgramList.fromJson(jsonObject.getJSONArray("lists"));
        } catch (JSONException e) {
            e.printStackTrace();
            p = null;
        }
        return p;
    }

    public static Program fromJson(JSONObject jsonObject, ArrayList<ProgramList> favorite) {
        Program p = new Program();
        try {
            p.highlights = ProgramHighlight.fromJson(jsonObject.getJSONArray("highlight"), favorite);
            p.categories = ProgramCategory.fromJson(jsonObject.getJSONArray("category"));
            p.lists = ProgramList.fromJson(jsonObject.getJSONArray("lists"),favorite);
        } catch (JSONException e) {
            e.printStackTrace();
            p = null;
        }
        return p;
    }
}
