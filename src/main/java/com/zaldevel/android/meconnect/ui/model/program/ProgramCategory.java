/*
 * Parses programme categories with org.json. The one-object fromJson reads id and name, and the
 * array form calls it for each element, keeping only the ones that parse.
 */
package com.zaldevel.android.meconnect.ui.model.program;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A programme category of the program listing, parsed like ProgramList.
 */
public class ProgramCategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static ProgramCategory fromJson(JSONObject jsonObject) {
        ProgramCategory p = new ProgramCategory();
        try {
            p.id = jsonObject.getInt("id");
            p.name = jsonObject.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null instead of a half-filled object tells the array form to skip this
            // entry; for example, an object without "name" gives null.
            p = null;
        }
        return p;
    }

    /**
     * Invalid entries are dropped, as in ProgramList.
     */
    public static ArrayList<ProgramCategory> fromJson(JSONArray jsonArray) {
        // The input length is only an upper bound on the result, since bad entries are dropped; an
        // empty array gives an empty list. getJSONObject throws on an element that is not an
        // object, and the catch below skips it.
        ArrayList<ProgramCategory> p = new ArrayList<ProgramCategory>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ProgramCategory category = ProgramCategory.fromJson(jsonArray.getJSONObject(i));
                if (category != null) {
                    p.add(category);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return p;
    }
}
