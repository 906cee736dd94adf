/*
 * Models one program entry in a listing, parses it from JSON, and defines the favorite status
 * codes shared with ProgramHighlight. Parsing without favorites sets FAVORITE_NULL, meaning the
 * status was not checked. Parsing with a favorites list sets FAVORITE_FALSE or FAVORITE_TRUE by
 * matching program_id. The favorites list is itself a list of ProgramList items, so saved
 * favorites and listing items are compared by id alone. The array overloads build lists element by
 * element, and one overload re-marks an existing list in place.
 */
package com.zaldevel.android.meconnect.ui.model.program;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramList {
    private int program_id;
    private String title;
    private String cover_img;
    private String schedule_onair;
    private int category_id;
    private int status_favorite;

    /**
     * Status codes: 0 when no favorites were consulted, 1 when they were consulted and no match
     * was found, and 2 when the program_id matched a favorite.
     */
    public static int FAVORITE_NULL = 0;
    public static int FAVORITE_FALSE = 1;
    public static int FAVORITE_TRUE = 2;

    public int getProgramId() {
        return program_id;
    }
    public void setProgramId(int program_id) {
        this.program_id = program_id;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return cover_img;
    }
    public void setCoverImg(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getScheduleOnair() {
        return schedule_onair;
    }
    public void setScheduleOnair(String schedule_onair) {
        this.schedule_onair = schedule_onair;
    }

    public int getCategoryId() {
        return category_id;
    }

    public int getStatusFavorite() {
        return status_favorite;
    }
    public void setStatusFavorite(int status_favorite) {
        this.status_favorite = status_favorite;
    }

    /**
     * Returns null, after printing the trace, when any of the five keys is missing or cannot be
     * converted.
     */
    public static ProgramList fromJson(JSONObject jsonObject) {
        ProgramList p = new ProgramList();
        try {
            p.program_id = jsonObject.getInt("program_id");
            p.title = jsonObject.getString("title");
            p.cover_img = jsonObject.getString("cover_img");
            p.schedule_onair = jsonObject.getString("schedule_onair");
            p.category_id = jsonObject.getInt("category_id");
            p.status_favorite = FAVORITE_NULL;
        } catch (JSONException e) {
            e.printStackTrace();
            p = null;
        }
        return p;
    }

    /**
     * Non-object elements and failed parses are skipped, so when anything is dropped the indexes
     * in the result no longer line up with the JSON array.
     */
    public static ArrayList<ProgramList> fromJson(JSONArray jsonArray) {
        ArrayList<ProgramList> p = new ArrayList<ProgramList>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject productJson = null;
            try {
                productJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            ProgramList product = ProgramList.fromJson(productJson);
            if (product != null) {
                p.add(product);
            }
        }
        return p;
    }

    /**
     * Scans every favorite without stopping early, so duplicates in the favorites list are
     * harmless. For example, id 12 checked against favorites 4, 12 and 12 gives FAVORITE_TRUE. A
     * null favorites list throws NullPointerException, which is not caught here.
     */
    public static ProgramList fromJson(JSONObject jsonObject, ArrayList<ProgramList> favorite) {
        ProgramList p = new ProgramList();
        try {
            p.program_id = jsonObject.getInt("program_id");
            p.title = jsonObject.getString("title");
            p.cover_img = jsonObject.getString("cover_img");
            p.schedule_onair = jsonObject.getString("schedule_onair");
            p.category_id = jsonObject.getInt("category_id");
            p.status_favorite = FAVORITE_FALSE;
            int s = favorite.size();
            for (int i = 0; i < s; i++) {
                if(p.program_id == favorite.get(i).program_id){
                    p.status_favorite = FAVORITE_TRUE;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            p = null;
        }
        return p;
    }

    public static ArrayList<ProgramList> fromJson(JSONArray jsonArray, ArrayList<ProgramList> favorite) {
        ArrayList<ProgramList> p = new ArrayList<ProgramList>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject productJson = null;
            try {
                productJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            ProgramList product = ProgramList.fromJson(productJson, favorite);
            if (product != null) {
                p.add(product);
            }
        }
        return p;
    }

    /**
     * Takes an already built list instead of JSON and mutates and returns that same list object.
     * Each item is reset to FAVORITE_FALSE before the scan, so an item whose favorite was removed
     * loses its FAVORITE_TRUE. An empty favorites list marks every item FAVORITE_FALSE.
     */
    public static ArrayList<ProgramList> fromJson(ArrayList<ProgramList> jsonArray, ArrayList<ProgramList> favorite) {
        ArrayList<ProgramList> p = jsonArray;
        for (int i = 0; i < p.size(); i++) {
            ProgramList each = p.get(i);
            p.get(i).program_id = each.getProgramId();
            p.get(i).title = each.getTitle();
            p.get(i).cover_img = each.getCoverImg();
            p.get(i).schedule_onair = each.getScheduleOnair();
            p.get(i).category_id = each.getCategoryId();
            p.get(i).status_favorite = FAVORITE_FALSE;

            int s = favorite.size();
            for (int j = 0; j < s; j++) {
                if (each.getProgramId() == favorite.get(j).getProgramId()) {
                    p.get(i).status_favorite = FAVORITE_TRUE;
                }
            }

        }
        return p;
    }

}
