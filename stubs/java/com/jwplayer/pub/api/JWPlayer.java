// Stand-in for the unserved JW Player 4 SDK: a player that keeps its state and calls the registered listeners as a player would (ready
// after setup, then play when autostart is on), but plays no media and gets no ads.
package com.jwplayer.pub.api;

import android.os.Handler;
import android.os.Looper;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.fullscreen.FullscreenHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JWPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<EventType, Set<EventListener>> listeners = new EnumMap<>(EventType.class);
    private PlayerConfig config;
    private boolean playing;
    private boolean fullscreen;
    private FullscreenHandler fullscreenHandler;

    public void setup(final PlayerConfig playerConfig) {
        config = playerConfig;
        playing = false;
        if (!hasMedia()) {
            return;
        }
        handler.post(() -> {
            if (config != playerConfig) {
                return;
            }
            for (EventListener l : listeners(EventType.READY)) {
                if (l instanceof VideoPlayerEvents.OnReadyListener) {
                    ((VideoPlayerEvents.OnReadyListener) l).onReady(new ReadyEvent(this));
                }
            }
            if (Boolean.TRUE.equals(playerConfig.getAutostart())) {
                play();
            }
        });
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setFullscreenHandler(FullscreenHandler fullscreenHandler) {
        this.fullscreenHandler = fullscreenHandler;
    }

    public void addListener(EventType type, EventListener listener) {
        Set<EventListener> set = listeners.get(type);
        if (set == null) {
            set = new LinkedHashSet<>();
            listeners.put(type, set);
        }
        set.add(listener);
    }

    public void removeListener(EventType type, EventListener listener) {
        Set<EventListener> set = listeners.get(type);
        if (set != null) {
            set.remove(listener);
        }
    }

    public void play() {
        if (playing || !hasMedia()) {
            return;
        }
        // Only PLAY listeners hear of this; no time, buffer or complete events follow, unlike the
        // SDK, which fires them while media plays.
        playing = true;
        for (EventListener l : listeners(EventType.PLAY)) {
            if (l instanceof VideoPlayerEvents.OnPlayListener) {
                ((VideoPlayerEvents.OnPlayListener) l).onPlay(new PlayEvent(this));
            }
        }
    }

    public void stop() {
        playing = false;
    }

    // No ad ever plays, so there is none to skip or pause, and a requested ad does not fill.
    public void skipAd() {
    }

    public void pauseAd(boolean state) {
    }

    public void playAd(String tag) {
    }

    public void setFullscreen(boolean state, boolean allowRotation) {
        if (state == fullscreen) {
            return;
        }
        fullscreen = state;
        if (fullscreenHandler != null) {
            if (state) {
                fullscreenHandler.onFullscreenRequested();
            } else {
                fullscreenHandler.onFullscreenExitRequested();
            }
        }
    }

    /**
     * Duration and position are fixed at 0 here because no media ever plays, whereas the SDK
     * reports the values of the current item.
     */
    public double getDuration() {
        return 0;
    }

    public double getPosition() {
        return 0;
    }

    private boolean hasMedia() {
        return config != null && config.getPlaylist() != null && !config.getPlaylist().isEmpty();
    }

    private ArrayList<EventListener> listeners(EventType type) {
        Set<EventListener> set = listeners.get(type);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }
}
