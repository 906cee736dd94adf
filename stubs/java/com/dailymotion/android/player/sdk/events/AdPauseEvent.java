// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class AdPauseEvent extends PlayerEvent {
    public AdPauseEvent(String payload) {
        super(payload);
    }
}
