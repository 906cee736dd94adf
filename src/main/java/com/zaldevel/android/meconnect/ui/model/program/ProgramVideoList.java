/*
 * Describes one playable source for a video and picks its links according to the "type" field.
 */
package com.zaldevel.android.meconnect.ui.model.program;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramVideoList {
    private String type;
    private String link;
    private String link2;

    /**
     * These two values select the parsing branch, and any other type is treated as a plain URL
     * source.
     */
    public static String TYPE_YOUTUBE = "youtube";
    public static String TYPE_MP4 = "mp4";


    public String getType() {
        return type;
    }
    public String getLink() {
        return link;
    }
    public String getLink2() {
        return link2;
    }

    /**
     * For "youtube", link holds the "id" value and link2 is empty. For "mp4", "resolutions" must
     * have at least two objects: element 0 supplies key "480p" to link and element 1 supplies
     * "720p" to link2, so [{"480p":"a"},{"720p":"b"}] gives link "a" and link2 "b". Other types
     * read "url". A missing key or a short array returns null.
     */
    public static ProgramVideoList fromJson(JSONObject jsonObject) {
        ProgramVideoList p = new ProgramVideoList();
        try {
            p.type = jsonObject.getString("type");
            if(jsonObject.getString("type").equals(TYPE_YOUTUBE)){
                p.link = jsonObject.getString("id");
                p.link2 = "";
            }else if (jsonObject.getString("type").equals(TYPE_MP4)){
                JSONArray s = jsonObject.getJSONArray("resolutions");
                JSONObject _480p = s.getJSONObject(0);
                JSONObject _720p = s.getJSONObject(1);
                p.link = _480p.getString("480p");
                p.link2 = _720p.getString("720p");
            }else{
                p.link = jsonObject.getString("url");
                p.link2 = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            p = null;
        }
        return p;
    }

    /**
     * Skips elements that are not objects or fail to parse, as the other list parsers in this
     * package do.
     */
    public static ArrayList<ProgramVideoList> fromJson(JSONArray jsonArray) {
        ArrayList<ProgramVideoList> p = new ArrayList<ProgramVideoList>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject productJson = null;
            try {
                productJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            ProgramVideoList product = ProgramVideoList.fromJson(productJson);
            if (product != null) {
                p.add(product);
            }
        }
        return p;
    }



}
