// Stand-in for the unserved Dailymotion legacy WebView player SDK: a progress event with the current time.
package com.dailymotion.android.player.sdk.events;

public class AdTimeUpdateEvent extends PlayerEvent {
    private final String time;

    public AdTimeUpdateEvent(String payload, String time) {
        super(payload);
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
