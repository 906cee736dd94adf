// Stand-in for the unserved JW Player 3 SDK: an ad tag and its source.
package com.longtailvideo.jwplayer.media.ads;

public class Ad {
    private final AdSource source;
    private final String tag;

    public Ad(AdSource source, String tag) {
        this.source = source;
        this.tag = tag;
    }
}
