// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class VideoEndEvent extends PlayerEvent {
    public VideoEndEvent(String payload) {
        super(payload);
    }
}
