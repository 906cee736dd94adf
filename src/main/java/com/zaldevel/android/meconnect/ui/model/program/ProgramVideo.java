/*
 * Holds one video entry of a program, used for both episodes and clips, with an integer section_id
 * and three strings, and converts JSON objects or arrays of them into instances.
 */
package com.zaldevel.android.meconnect.ui.model.program;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramVideo {
    private int section_id;
    private String cover_img;
    private String name;
    private String create_at;

    public int getSectionId() {
        return section_id;
    }
    public String getCoverImg() {
        return cover_img;
    }
    public String getName() {
        return name;
    }
    public String getCreateAt() {
        return create_at;
    }

    /**
     * All four keys are required, and a missing or unconvertible value prints the trace and
     * returns null.
     */
    public static ProgramVideo fromJson(JSONObject jsonObject) {
        ProgramVideo p = new ProgramVideo();
        try {
            p.section_id = jsonObject.getInt("section_id");
            p.cover_img = jsonObject.getString("cover_img");
            p.name = jsonObject.getString("name");
            p.create_at = jsonObject.getString("create_at");
        } catch (JSONException e) {
            e.printStackTrace();
            p = null;
        }
        return p;
    }

    /**
     * Builds a list sized to the JSON array but adds only elements that are objects and parse
     * fully. For example, an array with one bad entry out of three yields two videos.
     */
    public static ArrayList<ProgramVideo> fromJson(JSONArray jsonArray) {
        ArrayList<ProgramVideo> p = new ArrayList<ProgramVideo>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject productJson = null;
            try {
                productJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            ProgramVideo product = ProgramVideo.fromJson(productJson);
            if (product != null) {
                p.add(product);
            }
        }
        return p;
    }



}
