/*
 * Maps the player's ad positions onto Open Measurement positions. PRE, MID and POST map to pre-,
 * mid- and post-roll, while API, UNKNOWN and any other value fall back to STANDALONE.
 */
package com.longtailvideo.jwplayer.vast.omid;

import com.iab.omid.library.jwplayer.adsession.media.Position;
import com.jwplayer.pub.api.media.ads.AdPosition;

/**
 * Converts ad positions to Open Measurement SDK positions
 */
public final class AdPositionMapper {

    public static Position toOmidPosition(AdPosition adPosition) {
        // A null argument throws, since a switch on a null enum does.
        switch (adPosition) {
            case PRE:
                return Position.PREROLL;
            case MID:
                return Position.MIDROLL;
            case POST:
                return Position.POSTROLL;
            case API:
                return Position.STANDALONE;
            case UNKNOWN:
            default:
                return Position.STANDALONE;
        }
    }

}
