// Stand-in for the unserved JW Player 3 SDK: what the player plays: a file, its poster image, ad
// breaks and HTTP headers.
package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.ads.AdBreak;

import java.util.List;
import java.util.Map;

public class PlaylistItem {
    private String file;
    private String image;
    private List<AdBreak> adSchedule;
    private Map<String, String> httpHeaders;


    public static class Builder {
        private final PlaylistItem item = new PlaylistItem();

        public Builder file(String file) {
            item.file = file;
            return this;
        }

        public Builder image(String image) {
            item.image = image;
            return this;
        }

        public Builder adSchedule(List<AdBreak> adSchedule) {
            item.adSchedule = adSchedule;
            return this;
        }

        public Builder httpHeaders(Map<String, String> httpHeaders) {
            item.httpHeaders = httpHeaders;
            return this;
        }

        public PlaylistItem build() {
            return item;
        }
    }
}
