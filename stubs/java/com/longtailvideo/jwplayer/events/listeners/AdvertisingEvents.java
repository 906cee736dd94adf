// Stand-in for the unserved JW Player 3 SDK: the advertising listeners.
package com.longtailvideo.jwplayer.events.listeners;

public interface AdvertisingEvents {
    interface OnAdErrorListener {
        void onAdError(String tag, String message);
    }
}
