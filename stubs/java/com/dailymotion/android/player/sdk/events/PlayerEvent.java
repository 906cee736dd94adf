// Stand-in for the unserved Dailymotion legacy WebView player SDK: the common base of player events, with the raw payload the player sent.
package com.dailymotion.android.player.sdk.events;

public class PlayerEvent {
    private final String payload;

    public PlayerEvent(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
