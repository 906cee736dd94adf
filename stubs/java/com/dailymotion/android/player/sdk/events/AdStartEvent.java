// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class AdStartEvent extends PlayerEvent {
    public AdStartEvent(String payload) {
        super(payload);
    }
}
