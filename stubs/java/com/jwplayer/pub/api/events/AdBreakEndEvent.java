// Stand-in for the unserved JW Player 4 SDK: a player event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdBreakEndEvent extends Event {
    public AdBreakEndEvent(JWPlayer player) {
        super(player);
    }
}
