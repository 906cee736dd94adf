// Stand-in for the unserved JW Player 4 SDK: a player event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdPauseEvent extends Event {
    public AdPauseEvent(JWPlayer player) {
        super(player);
    }
}
