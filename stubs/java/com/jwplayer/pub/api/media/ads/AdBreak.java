// Stand-in for the unserved JW Player 4 SDK: an ad break of a schedule.
package com.jwplayer.pub.api.media.ads;

public class AdBreak {
    private AdBreak() {
    }

    public static class Builder {
        public Builder tag(String tag) {
            return this;
        }

        public Builder offset(String offset) {
            return this;
        }

        public AdBreak build() {
            return new AdBreak();
        }
    }
}
