// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class SeekedEvent extends PlayerEvent {
    public SeekedEvent(String payload) {
        super(payload);
    }
}
