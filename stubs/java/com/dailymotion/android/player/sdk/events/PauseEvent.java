// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class PauseEvent extends PlayerEvent {
    public PauseEvent(String payload) {
        super(payload);
    }
}
