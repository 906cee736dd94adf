// Stand-in for the unserved JW Player 4 SDK: an ad progress event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdTimeEvent extends Event {
    private final double position;

    public AdTimeEvent(JWPlayer player, double position) {
        super(player);
        this.position = position;
    }

    public double getPosition() {
        return position;
    }
}
