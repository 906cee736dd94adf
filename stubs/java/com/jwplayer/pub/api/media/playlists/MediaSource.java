// Stand-in for the unserved JW Player 4 SDK: one source of a playlist item.
package com.jwplayer.pub.api.media.playlists;

public class MediaSource {
    private MediaSource() {
    }

    public static class Builder {
        public Builder file(String file) {
            return this;
        }

        public Builder type(MediaType type) {
            return this;
        }

        public MediaSource build() {
            return new MediaSource();
        }
    }
}
