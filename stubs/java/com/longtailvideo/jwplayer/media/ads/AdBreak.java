// Stand-in for the unserved JW Player 3 SDK: an ad and when it plays ("pre", "post" or a time).
package com.longtailvideo.jwplayer.media.ads;

public class AdBreak {
    private final String offset;
    private final Ad ad;

    public AdBreak(String offset, Ad ad) {
        this.offset = offset;
        this.ad = ad;
    }
}
