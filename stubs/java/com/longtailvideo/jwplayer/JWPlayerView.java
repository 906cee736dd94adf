// Stand-in for the unserved JW Player 3 SDK: the player view. It keeps its playlist item, state and
// fullscreen flag, calls the fullscreen listeners when that flag changes, and shows no picture.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays nothing: play and pause only set the state, are ignored until an item is loaded, and
 * BUFFERING is never set.
 */
public class JWPlayerView extends FrameLayout {
    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new ArrayList<>();
    private PlaylistItem item;
    private PlayerState state = PlayerState.IDLE;
    private boolean fullscreen;

    public JWPlayerView(Context context) {
        this(context, null);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    /**
     * Ad error and metadata listeners are discarded here, so they never fire, whereas the SDK
     * calls them on ad failures and stream metadata.
     */
    public void addOnAdErrorListener(AdvertisingEvents.OnAdErrorListener listener) {
    }

    public void addOnMetaListener(VideoPlayerEvents.OnMetaListener listener) {
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        if (this.fullscreen == fullscreen) return;
        this.fullscreen = fullscreen;
        for (VideoPlayerEvents.OnFullscreenListener listener : new ArrayList<>(fullscreenListeners)) {
            listener.onFullscreen(fullscreen);
        }
    }

    public PlaylistItem getPlaylistItem(int index) {
        return index == 0 ? item : null;
    }

    public PlayerState getState() {
        return state;
    }

    public void load(PlaylistItem item) {
        this.item = item;
        state = PlayerState.IDLE;
    }

    public void play() {
        play(true);
    }

    public void play(boolean play) {
        if (item == null) return;
        state = play ? PlayerState.PLAYING : PlayerState.PAUSED;
    }

    public void pause() {
        pause(true);
    }

    public void pause(boolean pause) {
        if (item == null) return;
        state = pause ? PlayerState.PAUSED : PlayerState.PLAYING;
    }

    public void stop() {
        state = PlayerState.IDLE;
    }

    public void setBackgroundAudio(boolean backgroundAudio) {
    }

    public void onPause() {
        if (state == PlayerState.PLAYING) state = PlayerState.PAUSED;
    }

    public void onResume() {
    }

    public void onDestroy() {
        stop();
    }
}
