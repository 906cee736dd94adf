// Stand-in for the unserved Dailymotion legacy WebView player SDK: a progress event with the current time.
package com.dailymotion.android.player.sdk.events;

public class TimeUpdateEvent extends PlayerEvent {
    private final String time;

    public TimeUpdateEvent(String payload, String time) {
        super(payload);
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
