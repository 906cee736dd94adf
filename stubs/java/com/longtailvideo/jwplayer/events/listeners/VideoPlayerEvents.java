// Stand-in for the unserved JW Player 3 SDK: the playback listeners.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.media.meta.Metadata;

public interface VideoPlayerEvents {
    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface OnMetaListener {
        void onMeta(Metadata metadata);
    }
}
