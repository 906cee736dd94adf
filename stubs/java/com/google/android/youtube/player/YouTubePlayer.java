// Stand-in for the unserved YouTube Android Player API: the player and its listeners. No player is
// ever made here: initialisation fails as on a device without the YouTube app.
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {
    void loadVideo(String videoId);

    void loadVideos(List<String> videoIds);

    void loadVideos(List<String> videoIds, int startIndex, int timeMillis);

    void setPlaylistEventListener(PlaylistEventListener listener);

    void setShowFullscreenButton(boolean show);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaylistEventListener {
        void onPrevious();

        void onNext();

        void onPlaylistEnded();
    }
}
