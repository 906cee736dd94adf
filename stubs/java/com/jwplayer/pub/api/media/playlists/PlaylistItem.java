// Stand-in for the unserved JW Player 4 SDK: one item of a playlist; it keeps the file it was given.
package com.jwplayer.pub.api.media.playlists;

import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.drm.MediaDrmCallback;

import java.util.List;
import java.util.Map;

/**
 * Keeps only the file; the builder drops media id, sources, ad schedule, headers and DRM callback,
 * kept by the SDK.
 */
public class PlaylistItem {
    private final String file;

    private PlaylistItem(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public static class Builder {
        private String file;

        public Builder mediaId(String mediaId) {
            return this;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder sources(List<MediaSource> sources) {
            return this;
        }

        public Builder adSchedule(List<AdBreak> adSchedule) {
            return this;
        }

        public Builder httpHeaders(Map<String, String> httpHeaders) {
            return this;
        }

        public Builder mediaDrmCallback(MediaDrmCallback mediaDrmCallback) {
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(file);
        }
    }
}
