// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class ErrorEvent extends PlayerEvent {
    public ErrorEvent(String payload) {
        super(payload);
    }
}
