/*
 * Turns native playback commands into JavaScript calls on playerInstance, sent through the JS
 * executor. It listens to ad-break and playlist-item events to keep an adBreakPlaying flag, and
 * seek does nothing while that flag is set. This also covers rewind and fastForward, since both go
 * through seek. Playback rate changes are mirrored to the cast player while casting.
 * playRelatedItem updates the related manager's state, dispatches a play analytics event, then
 * replaces the player config with a one-item playlist and loads and plays that item.
 */
package com.jwplayer.bridge;

import com.jwplayer.api.json.JsonHelperProvider;
import com.jwplayer.api.json.PlaylistItemJsonHelper;
import com.jwplayer.cast.NativeCastController;
import com.jwplayer.pub.api.PauseReason;
import com.jwplayer.pub.api.PlayReason;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.player.JsExecutor;
import com.longtailvideo.jwplayer.player.PlayerApiState;
import com.longtailvideo.jwplayer.related.RelatedEventSender;
import com.longtailvideo.jwplayer.related.RelatedManager;
import com.longtailvideo.jwplayer.related.events.RelatedItemChangedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaybackController implements PlaybackEventsListener {

    private final JsExecutor jsExecutor;
    private final PlayerApiState playerStateHandler;
    private final NativeCastController nativeCastController;
    private final RelatedManager relatedPlugin;
    /**
     * Set by onAdBreakStart and cleared by onAdBreakEnd and onPlaylistItem, so a new playlist item
     * clears it even if no ad-break-end event arrived.
     */
    private boolean adBreakPlaying = false;

    public PlaybackController(JsExecutor jsExecutor,
                              PlayerApiState playerStateHandler,
                              NativeCastController nativeCastController,
                              RelatedManager relatedPlugin) {
        this.jsExecutor = jsExecutor;
        this.playerStateHandler = playerStateHandler;
        this.nativeCastController = nativeCastController;
        this.relatedPlugin = relatedPlugin;
    }

    @Override
    public final void play() {
        jsExecutor.executeJs("playerInstance.play(true);", true, true);
    }

    @Override
    public final void pause() {
        jsExecutor.executeJs("playerInstance.pause(true);", true, true);
    }

    /**
     * The reason's enum name is lowercased with Locale.US so the JS string does not depend on the
     * device locale.
     */
    @Override
    public final void play(PlayReason playReason) {
        jsExecutor.executeJs("playerInstance.play({'reason':'" + playReason.toString().toLowerCase(Locale.US) + "'});", true, true);
    }

    @Override
    public final void pause(PauseReason pauseReason) {
        jsExecutor.executeJs("playerInstance.pause({'reason':'" + pauseReason.toString().toLowerCase(Locale.US) + "'});", true, true);
    }

    @Override
    public final void stop() {
        // Native state is told about the stop before the JS stop call is queued.
        this.playerStateHandler.onStop();
        jsExecutor.executeJs("playerInstance.stop();", true, true);
    }

    @Override
    public final void seek(double time) {
        // Requests during an ad break are dropped, not deferred. The time is clamped by duration:
        // for on-demand content with duration 100, seek(130) sends 100. A negative duration, used
        // for live streams per the comments below, clamps from below instead, so with duration
        // -120 a seek to -200 sends -120. Nothing here stops on-demand seeks below 0; rewind
        // supplies that bound.
        if (!adBreakPlaying) {
            double playerDuration = this.playerStateHandler.getDuration();
            time = playerDuration < 0.0D ? Math.max(time, playerDuration) : Math.min(time, playerDuration);
            jsExecutor.executeJs(String.format("playerInstance.seek(%s);", Double.valueOf(time)), true, true);
        }
    }

    @Override
    public final void setPlaybackRate(float rate) {
        jsExecutor.executeJs(String.format("playerInstance.setPlaybackRate(%s);", Float.valueOf(rate)), true, true);
        if (this.nativeCastController != null && this.nativeCastController.isCasting()) {
            this.nativeCastController.castPlayer.setPlaybackRate(rate);
        }
    }

    @Override
    public final void rewind() {
        // Steps back 15 seconds. On demand, position 10 gives -5, which is raised to 0. For live,
        // a result at or below 0 is used as is (position -30 gives -45), while a positive result
        // seeks to the duration instead.
        double playerDuration = this.playerStateHandler.getDuration();
        double rewindTime = this.playerStateHandler.getPosition() - 15.0D;
        if (playerDuration < 0.0D) {
            // Live stream
            seek(rewindTime <= 0.0D ? rewindTime : playerDuration);
        } else {
            seek(rewindTime >= 0.0D ? rewindTime : 0.0D);
        }
    }

    @Override
    public final void fastForward() {
        // Steps forward 15 seconds, and on demand the clamp in seek caps the result at the
        // duration. For live, position -30 gives -15, which is used, while position -10 gives 5,
        // which is replaced by 0.
        double playerDuration = this.playerStateHandler.getDuration();
        double forwardTime = this.playerStateHandler.getPosition() + 15.0D;
        if (playerDuration < 0.0D) {
            // Live stream
            seek(forwardTime <= 0.0D ? forwardTime : 0.0D);
        } else {
            seek(forwardTime >= 0.0D ? forwardTime : 0.0D);
        }
    }

    @Override
    public final void playRelatedItem(PlaylistItem relatedItem, int position, int autoplayTimerInMilliseconds) {
        // Marks the next playlist to be skipped and records the chosen position on the shared
        // related manager before anything else in this method runs.
        relatedPlugin.skipNextPlaylist = true;
        relatedPlugin.currentIndex = position;
        RelatedEventSender relatedAnalytics = relatedPlugin.relatedAnalytics;
        JSONObject analyticsData = relatedPlugin.feedData;
        String feedIdentifier = relatedPlugin.currentUri;

        PlaylistItemJsonHelper playlistItemJsonHelper = JsonHelperProvider.providePlaylistItemJsonHelperInstance();
        // Payload for the related play analytics event. A JSON error is logged, and the event is
        // still sent with whatever fields were filled in.
        JSONObject relatedItemData = new JSONObject();
        try {
            relatedItemData.put("item", playlistItemJsonHelper.toJson(relatedItem));
            relatedItemData.put("feedData", analyticsData);
            relatedItemData.put("auto", true);
            relatedItemData.put("autoplaytimer", autoplayTimerInMilliseconds);
            relatedItemData.put("position", position);
            relatedItemData.put("method", "manual");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        relatedAnalytics.eventDispatcher.dispatch("play", RelatedEventSender.createPayload(relatedItemData, feedIdentifier));

        // When a related playlist is cached, its first entry becomes the current item with source
        // type discovery, and each registered listener is notified.
        if (relatedPlugin.relatedPlaylist != null && !relatedPlugin.relatedPlaylist.isEmpty()) {
            relatedPlugin.currentItem = relatedPlugin.relatedPlaylist.get(0);
            relatedPlugin.sourceType = "discovery";
            RelatedItemChangedEvent e = new RelatedItemChangedEvent(relatedPlugin.currentItem, relatedPlugin.sourceType);
            for (RelatedManager.RelatedListener listener : relatedPlugin.listeners) {
                listener.onRelatedItemChanged(e);
            }
        }

        List<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(relatedItem);

        // The stored config is replaced by one holding only the related item while keeping the
        // related config. The state handler is updated before the JS load, so its config already
        // matches the item being loaded.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .playlist(playlist)
                .relatedConfig(relatedPlugin.relatedConfig)
                .build();

        playerStateHandler.setPlayerConfig(playerConfig);
        // The item's JSON is embedded directly as the load argument, and playback starts right
        // after.
        jsExecutor.executeJs(String.format("playerInstance.load(%s);", JsonHelperProvider.providePlaylistItemJsonHelperInstance().toJson(relatedItem).toString()), true, true);
        jsExecutor.executeJs("playerInstance.play(true);", true, true);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
        this.adBreakPlaying = true;
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        this.adBreakPlaying = false;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        adBreakPlaying = false;
    }
}
