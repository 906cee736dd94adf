// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player event.
package com.dailymotion.android.player.sdk.events;

public class VideoChangeEvent extends PlayerEvent {
    public VideoChangeEvent(String payload) {
        super(payload);
    }
}
