// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class PlayEvent extends PlayerEvent {
    public PlayEvent(String payload) {
        super(payload);
    }
}
