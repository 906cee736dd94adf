// Stand-in for the unserved JW Player 4 SDK: a playback error event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class ErrorEvent extends Event {
    private final String message;
    private final int errorCode;

    public ErrorEvent(JWPlayer player, String message, int errorCode) {
        super(player);
        this.message = message;
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
