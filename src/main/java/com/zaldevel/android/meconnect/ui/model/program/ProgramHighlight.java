/*
 * Models one highlighted program and parses it from the JSON of the program listing. The
 * single-object parsers read five fields and set a favorite status using the three codes defined
 * on ProgramList. Without a favorites list the status is FAVORITE_NULL (0); with one it is
 * FAVORITE_FALSE (1) or FAVORITE_TRUE (2). The array parsers call the single-object parser for
 * each element and skip any that fail, and a further overload refreshes the status on a list that
 * is already built.
 */
package com.zaldevel.android.meconnect.ui.model.program;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Fields are package-private rather than private so that the parcel wrapper in this package can
 * read and write them directly.
 */
@Parcel
public class ProgramHighlight {
    int program_id;
    String title;
    String cover_img;
    String schedule_onair;
    int category_id;
    /**
     * Holds one of the ProgramList FAVORITE_ codes, not a boolean.
     */
    int status_favorite;

    public int getProgramId() {
        return program_id;
    }
    public void setProgramId(int program_id) { this.program_id = program_id; }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return cover_img;
    }
    public void setCoverImg(String cover_img) { this.cover_img = cover_img; }

    public String getScheduleOnair() {
        return schedule_onair;
    }
    public void setScheduleOnair(String schedule_onair) { this.schedule_onair = schedule_onair; }

    public int getCategoryId() {
        return category_id;
    }

    public int getStatusFavorite() {
        return status_favorite;
    }
    public void setStatusFavorite(int status_favorite) { this.status_favorite = status_favorite; }

    /**
     * Any missing or mistyped key makes the method print the trace and return null.
     */
    public static ProgramHighlight fromJson(JSONObject jsonObject) {
        ProgramHighlight p = new ProgramHighlight();
        try {
            p.program_id = jsonObject.getInt("program_id");
            p.title = jsonObject.getString("title");
            p.cover_img = jsonObject.getString("cover_img");
            p.schedule_onair = jsonObject.getString("schedule_onair");
            p.category_id = jsonObject.getInt("category_id");
            p.status_favorite = ProgramList.FAVORITE_NULL;
        } catch (JSONException e) {
            e.printStackTrace();
            p = null;
        }
        return p;
    }

    /**
     * Elements that are not JSON objects, and objects that fail to parse, are left out, so the
     * result can be shorter than the input. An empty array gives an empty list.
     */
    public static ArrayList<ProgramHighlight> fromJson(JSONArray jsonArray) {
        ArrayList<ProgramHighlight> p = new ArrayList<ProgramHighlight>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject productJson = null;
            try {
                productJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            ProgramHighlight product = ProgramHighlight.fromJson(productJson);
            if (product != null) {
                p.add(product);
            }
        }
        return p;
    }

    /**
     * The status starts at FAVORITE_FALSE and becomes FAVORITE_TRUE when any favorite shares the
     * program_id. For example, id 7 checked against favorites with ids 3 and 7 ends as 2. The
     * favorites list must not be null, since only JSONException is caught.
     */
    public static ProgramHighlight fromJson(JSONObject jsonObject, ArrayList<ProgramList> favorite) {
        ProgramHighlight p = new ProgramHighlight();
        try {
            p.program_id = jsonObject.getInt("program_id");
            p.title = jsonObject.getString("title");
            p.cover_img = jsonObject.getString("cover_img");
            p.schedule_onair = jsonObject.getString("schedule_onair");
            p.category_id = jsonObject.getInt("category_id");
            p.status_favorite = ProgramList.FAVORITE_FALSE;
            int s = favorite.size();
            for (int i = 0; i < s; i++) {
                if(p.program_id == favorite.get(i).getProgramId()){
                    p.status_favorite = ProgramList.FAVORITE_TRUE;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            p = null;
        }
        return p;
    }

    public static ArrayList<ProgramHighlight> fromJson(JSONArray jsonArray, ArrayList<ProgramList> favorite) {
        ArrayList<ProgramHighlight> p = new ArrayList<ProgramHighlight>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject productJson = null;
            try {
                productJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            ProgramHighlight product = ProgramHighlight.fromJson(productJson, favorite);
            if (product != null) {
                p.add(product);
            }
        }
        return p;
    }

    /**
     * Works in place: the list passed in is the one returned, with each item's status recomputed
     * against the favorites as in the single-object overload, so anyone else holding the list sees
     * the change.
     */
    public static ArrayList<ProgramHighlight> fromJson(ArrayList<ProgramHighlight> jsonArray, ArrayList<ProgramList> favorite) {
        ArrayList<ProgramHighlight> p = jsonArray;
        for (int i = 0; i < p.size(); i++) {
            ProgramHighlight each = p.get(i);
            p.get(i).program_id = each.getProgramId();
            p.get(i).title = each.getTitle();
            p.get(i).cover_img = each.getCoverImg();
            p.get(i).schedule_onair = each.getScheduleOnair();
            p.get(i).category_id = each.getCategoryId();
            p.get(i).status_favorite = ProgramList.FAVORITE_FALSE;

            int s = favorite.size();
            for (int j = 0; j < s; j++) {
                if (each.getProgramId() == favorite.get(j).getProgramId()) {
                    p.get(i).status_favorite = ProgramList.FAVORITE_TRUE;
                }
            }
        }
        return p;
    }
}
