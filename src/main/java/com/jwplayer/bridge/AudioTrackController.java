/*
 * Asks the web player to switch audio track by running a JS call, after checking the index against
 * the track list held by the player state handler.
 */
package com.jwplayer.bridge;

import com.longtailvideo.jwplayer.player.JsExecutor;
import com.longtailvideo.jwplayer.player.PlayerStateHandler;

public final class AudioTrackController {
    private final JsExecutor jsExecutor;

    private final PlayerStateHandler playerStateHandler;

    public AudioTrackController(JsExecutor jsExecutor,
                                PlayerStateHandler playerStateHandler) {
        this.jsExecutor = jsExecutor;
        this.playerStateHandler = playerStateHandler;
    }

    public final void setAudioTrack(int audioTrack) {
        // Out-of-range indexes are dropped without notice. With 3 known tracks, index 2 runs
        // playerInstance.setCurrentAudioTrack(2); while 3 or -1 does nothing, as does any index
        // when the list is null.
        if (audioTrack >= 0 && this.playerStateHandler.audioTracks != null) {
            if (audioTrack < this.playerStateHandler.audioTracks.size()) {
                jsExecutor.executeJs(String.format("playerInstance.%s", new Object[]{String.format("setCurrentAudioTrack(%s);", Integer.valueOf(audioTrack))}), true, true);
            }
        }
    }
}
