// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class AdPlayEvent extends PlayerEvent {
    public AdPlayEvent(String payload) {
        super(payload);
    }
}
