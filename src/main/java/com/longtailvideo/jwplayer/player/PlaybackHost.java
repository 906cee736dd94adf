/*
 * Exposes the controller's playback-facing pieces: the player proxy and config, pause-reason
 * recording, cue-marker forwarding and a pending provider restore.
 */
package com.longtailvideo.jwplayer.player;

import com.jwplayer.pub.api.PauseReason;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.markers.CueMarker;

import java.util.List;

public interface PlaybackHost
{
    PlayerProxyBase getPlayerProxy();

    void setPauseReason (PauseReason reason);

    void handleCueMarkers (List<CueMarker> cueMarkers);

    void restoreIfPending ();

    PlayerConfig getPlayerConfig ();
}
