/*
 * Mirrors a nested JSON reply: result, then videos, then each video's type, id, url and
 * resolutions. There are no setters or filling constructors, so the fields get values only from
 * reflective JSON mapping.
 */
package com.zaldevel.android.meconnect.ui.view.program.dao;

import java.util.List;

/**
 * The videos of one programme section. Each video is a YouTube id or an MP4 file in HD and SD.
 */
public class ProgramVideoResultDao {

    /**
     * These are the two type names; compare getType() against these constants rather than
     * repeating the literals.
     */
    public static final String TYPE_MP4 = "mp4";
    public static final String TYPE_YOUTUBE = "youtube";

    private ProgramVideoCollectionDao result;

    public ProgramVideoCollectionDao getResult() {
        return result;
    }

    public static class ProgramVideoCollectionDao {
        private List<ProgramVideoDao> videos;

        public List<ProgramVideoDao> getVideos() {
            return videos;
        }
    }

    public static class ProgramVideoDao {
        private String type;
        private String id;
        private String url;
        private List<ResolutionDao> resolutions;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public List<ResolutionDao> getResolutions() {
            return resolutions;
        }
    }

    public static class ResolutionDao {
        private String hd;
        private String sd;

        public String getHd() {
            return hd;
        }

        public String getSd() {
            return sd;
        }
    }
}
