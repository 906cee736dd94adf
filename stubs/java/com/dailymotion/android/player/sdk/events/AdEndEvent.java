// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class AdEndEvent extends PlayerEvent {
    public AdEndEvent(String payload) {
        super(payload);
    }
}
