// Stand-in for the unserved JW Player 4 SDK: a setup error event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class SetupErrorEvent extends Event {
    private final String message;

    public SetupErrorEvent(JWPlayer player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
