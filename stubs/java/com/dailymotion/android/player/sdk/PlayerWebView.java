// Stand-in for the unserved Dailymotion legacy WebView player SDK: a player view that keeps its state and sends the events a player would on load (video
// change, start, play when autoplay is set) and on play/pause, but loads no page and plays no media.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.dailymotion.android.player.sdk.events.PauseEvent;
import com.dailymotion.android.player.sdk.events.PlayEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.dailymotion.android.player.sdk.events.StartEvent;
import com.dailymotion.android.player.sdk.events.VideoChangeEvent;

import java.util.Map;

/**
 * load() posts its work to the view's queue, so its events arrive later, not during the call;
 * play() and pause() send an event only when the playing flag changes; and send() drops every
 * event once destroy() has run or while no listener is set.
 */
public class PlayerWebView extends WebView {
    private EventListener eventListener;
    private String videoId;
    private boolean playing;
    private boolean fullscreenButton;
    private boolean destroyed;

    public PlayerWebView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setIsWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void load(Map<String, ?> params) {
        final Object video = params.get("video");
        final boolean autoplay = Boolean.TRUE.equals(params.get("autoplay"));
        post(() -> {
            videoId = video == null ? null : video.toString();
            playing = false;
            send(new VideoChangeEvent("event=videochange&videoId=" + videoId));
            if (autoplay) {
                send(new StartEvent("event=start"));
                play();
            }
        });
    }

    public void setFullscreenButton(boolean fullscreen) {
        fullscreenButton = fullscreen;
    }

    public void play() {
        if (!playing && videoId != null) {
            playing = true;
            send(new PlayEvent("event=play"));
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            send(new PauseEvent("event=pause"));
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    private void send(PlayerEvent event) {
        if (!destroyed && eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    public interface EventListener {
        void onEvent(PlayerEvent event);
    }
}
