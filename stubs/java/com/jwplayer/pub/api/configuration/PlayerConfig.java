// Stand-in for the unserved JW Player 4 SDK: a player setup.
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.configuration.ads.ima.ImaAdvertisingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

/**
 * Keeps only playlist and autostart; the builder drops repeat and the IMA ad setup, which the
 * SDK's PlayerConfig keeps.
 */
public class PlayerConfig {
    private final List<PlaylistItem> playlist;
    private final Boolean autostart;

    private PlayerConfig(Builder builder) {
        playlist = builder.playlist;
        autostart = builder.autostart;
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public Boolean getAutostart() {
        return autostart;
    }

    public static class Builder {
        private List<PlaylistItem> playlist;
        private Boolean autostart;

        public Builder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder autostart(Boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        public Builder repeat(Boolean repeat) {
            return this;
        }

        public Builder advertisingConfig(ImaAdvertisingConfig advertisingConfig) {
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
