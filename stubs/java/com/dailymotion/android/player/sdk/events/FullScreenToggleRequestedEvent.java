// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class FullScreenToggleRequestedEvent extends PlayerEvent {
    public FullScreenToggleRequestedEvent(String payload) {
        super(payload);
    }
}
