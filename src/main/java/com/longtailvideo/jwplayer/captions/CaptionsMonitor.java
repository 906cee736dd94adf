/*
 * Joins the text of the given caption cues into one string, each followed by a space, and hands it
 * to one listener shared by every instance.
 */
package com.longtailvideo.jwplayer.captions;

import androidx.media3.common.text.Cue;

import java.util.List;

public class CaptionsMonitor {

    /**
     * Static, so setting it on any instance replaces it everywhere; while it is null,
     * captionsMonitor returns before reading the list.
     */
    private static OnCaptionsListener captionsListener;

    public interface OnCaptionsListener {
        void onCaptions(String value);
    }

    public static void captionsMonitor(List<Cue> value) {

        if(captionsListener == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; value.size() > i ; i++){

            sb.append(value.get(i).text).append(" ");
        }

        captionsListener.onCaptions(sb.toString());
    }

    public void setOnCaptionsListener(OnCaptionsListener listener) {
        captionsListener = listener;
    }
}
