// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class StartEvent extends PlayerEvent {
    public StartEvent(String payload) {
        super(payload);
    }
}
