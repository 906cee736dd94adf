// Stand-in for the unserved JW Player 3 SDK: where an ad comes from.
package com.longtailvideo.jwplayer.media.ads;

public enum AdSource {
    IMA
}
