// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class SeekingEvent extends PlayerEvent {
    public SeekingEvent(String payload) {
        super(payload);
    }
}
