// Stand-in for the unserved JW Player 4 SDK: the IMA ad setup of a player.
package com.jwplayer.pub.api.configuration.ads.ima;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.List;

public class ImaAdvertisingConfig {
    private ImaAdvertisingConfig() {
    }

    public static class Builder {
        public Builder imaSdkSettings(ImaSdkSettings imaSdkSettings) {
            return this;
        }

        public Builder schedule(List<AdBreak> schedule) {
            return this;
        }

        public ImaAdvertisingConfig build() {
            return new ImaAdvertisingConfig();
        }
    }
}
