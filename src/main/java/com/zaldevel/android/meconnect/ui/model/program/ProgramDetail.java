/*
 * Parses the detail payload for one program: the "episodes" and "clips" arrays become ProgramVideo
 * lists, and the nested "program" object supplies the scalar fields.
 */
package com.zaldevel.android.meconnect.ui.model.program;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramDetail {
    private int program_id;
    private String title;
    private String cover_img;
    private String schedule_onair;
    private int category_id;
    private String detail;

    public int getProgramId() {
        return program_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return cover_img;
    }

    public String getScheduleOnair() {
        return schedule_onair;
    }

    public int getCategoryId() {
        return category_id;
    }

    public String getDetail() {
        return detail;
    }


    /**
     * Both lists are filled by ProgramVideo.fromJson, which drops entries it cannot parse, so
     * their sizes can be smaller than the JSON arrays.
     */
    private ArrayList<ProgramVideo> episodes;
    private ArrayList<ProgramVideo> clips;

    public ArrayList<ProgramVideo> getEpisodes() {
        return episodes;
    }

    public ArrayList<ProgramVideo> getClips() {
        return clips;
    }

    /**
     * The arrays are read before the "program" object, and any missing or mistyped key makes the
     * method return null even when earlier parts parsed. For example, a payload with both arrays
     * but no "program" object yields null.
     */
    public static ProgramDetail fromJson(JSONObject jsonObject) {
        ProgramDetail p = new ProgramDetail();
        try {
            p.episodes = ProgramVideo.fromJson(jsonObject.getJSONArray("episodes"));
            p.clips = ProgramVideo.fromJson(jsonObject.getJSONArray("clips"));
            JSONObject s = jsonObject.getJSONObject("program");
            p.program_id = s.getInt("program_id");
            p.title = s.getString("title");
            p.cover_img = s.getString("cover_img");
            p.schedule_onair = s.getString("schedule_onair");
            p.category_id = s.getInt("category_id");
            p.detail = s.getString("detail");
        } catch (JSONException e) {
            e.printStackTrace();
            p = null;
        }
        return p;
    }
}
