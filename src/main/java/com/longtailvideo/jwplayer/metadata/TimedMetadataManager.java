/*
 * Turns HLS playlist tags into timed metadata events and delivers each one to listeners when
 * playback reaches its position. Each timeline change with an HlsManifest is parsed by
 * MetadataParser; events not seen before are recorded, turned into cues for the
 * MetadataCueController, and scheduled as player messages aimed back at this object. handleMessage
 * then passes each event to the metadata listeners held by ListenerManager. Seeks, new playlist
 * items and timeline resets clear parts of this shared state so events can be scheduled or
 * delivered again.
 */
package com.longtailvideo.jwplayer.metadata;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.hls.HlsManifest;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.DateRangeEvent;
import com.jwplayer.pub.api.events.InPlaylistTimedMetadataEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.ProgramDateTimeEvent;
import com.jwplayer.pub.api.events.SeekedEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.meta.DateRangeMetadataCue;
import com.jwplayer.pub.api.media.meta.MetadataCue;
import com.jwplayer.pub.api.media.meta.ProgramDateTimeMetadataCue;
import com.longtailvideo.jwplayer.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.events.dispatchers.SeekEventDispatcher;
import com.longtailvideo.jwplayer.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.events.types.SeekEventType;
import com.longtailvideo.jwplayer.listeners.TimedMetadataListener;
import com.longtailvideo.jwplayer.metadata2.LooperProvider;
import com.longtailvideo.jwplayer.metadata2.MetadataParser;
import com.longtailvideo.jwplayer.player.PlayerCore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TimedMetadataManager implements PlayerMessage.Target, JWPlayer.PlayerInitializationListener, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnSeekedListener, TimedMetadataListener {
    /**
     * Scheduling is skipped while this is null, but the parse callback still records the events as
     * known, so a later timeline change will not schedule them.
     */
    public PlayerCore exoPlayer;
    private final MetadataParser metadataParser;
    private final MetadataCueController cueController;
    private ListenerManager listenerManager;

    /**
     * Compared with equals against freshly parsed events, so a tag that appears in every playlist
     * refresh is scheduled only once per item.
     */
    private List<InPlaylistTimedMetadataEvent> knownMetadataEvents;
    /**
     * Kept so every pending message can be cancelled when the timeline is reset.
     */
    private List<PlayerMessage> scheduledMessages;
    private long playlistStartMs;
    private final long unsetValue = -1L;
    /**
     * Reset to -1 on each new playlist item, so the next manifest becomes the new base for the
     * offset.
     */
    private long firstManifestStartMs = unsetValue;
    private InPlaylistTimedMetadataEvent lastMetadataEvent;
    private JWPlayer jwPlayer;

    public TimedMetadataManager(PlaylistEventDispatcher playlistEventDispatcher, SeekEventDispatcher seekEventDispatcher, MetadataCueController metadataCueParsedController, ListenerManager listenerManager, MetadataParser parser) {
        this.cueController = metadataCueParsedController;
        this.knownMetadataEvents = new ArrayList<>();
        this.scheduledMessages = new ArrayList<>();
        seekEventDispatcher.addListener(SeekEventType.SEEKED, this);
        playlistEventDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.listenerManager = listenerManager;
        this.metadataParser = parser;
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object object, int reason) {
        // Reason 0 cancels all pending messages; other reasons keep them and only add messages for
        // newly seen tags.
        if (reason == 0) {
            cancelScheduledMessages();
        }

        if (object instanceof HlsManifest) {
            HlsManifest hlsManifest = (HlsManifest) object;

            // The manifest start is in microseconds, so 12,000,000 becomes 12000 ms.
            playlistStartMs = hlsManifest.mediaPlaylist.startTimeUs / 1000;
            long startMs = hlsManifest.mediaPlaylist.startTimeUs / 1000;
            if (firstManifestStartMs == unsetValue) {
                firstManifestStartMs = startMs;
            }
            // With a first start of 12000 ms and a current start of 18000 ms, the difference of
            // 6000 is divided by 1000 again, giving 6.
            long mediaPeriodOffsetMs = (startMs - firstManifestStartMs) / 1000;

            List<String> tags = hlsManifest.mediaPlaylist.tags;
            metadataParser.parseTags(tags, jwPlayer, mediaPeriodOffsetMs, tagList -> {
                // Already known events are removed from the parsed list before the copy is
                // recorded and scheduled.
                tagList.removeAll(knownMetadataEvents);
                ArrayList<InPlaylistTimedMetadataEvent> newTags = new ArrayList<>(tagList);
                knownMetadataEvents.addAll(newTags);
                scheduleMetadataEvents(newTags);
            });
        }
    }

    /**
     * Called on a reset timeline; clearing the list afterwards drops references to messages that
     * can no longer fire.
     */
    public final void cancelScheduledMessages() {
        for (PlayerMessage message: scheduledMessages) {
            message.cancel();
        }
        scheduledMessages.clear();
    }

    private void scheduleMetadataEvents(List<InPlaylistTimedMetadataEvent> events) {
        if (exoPlayer != null) {
            for (InPlaylistTimedMetadataEvent metadataEvent : events) {
                long delay;
                boolean isProgramDateTime = metadataEvent.getMetadataType() == InPlaylistTimedMetadataEvent.MetadataType.PROGRAM_DATE_TIME;
                boolean isDateRange = metadataEvent.getMetadataType() == InPlaylistTimedMetadataEvent.MetadataType.DATE_RANGE;
                if (isProgramDateTime) {
                    ProgramDateTimeEvent pdtEvent = (ProgramDateTimeEvent) metadataEvent;
                    // Position is the tag's wall-clock time minus the playlist start, so 15000 ms
                    // against a start of 12000 gives 3000.
                    delay = pdtEvent.getProgramDateTime().getTime() - playlistStartMs;
                    MetadataCue cue = new ProgramDateTimeMetadataCue(pdtEvent.getRawTag(), pdtEvent.getStart(), pdtEvent.getEnd(), pdtEvent.getProgramDateTime());
                    // Cues starting under 1.0 are handed to the controller at once; later ones
                    // wait in its queue.
                    if (cue.getStart() < 1.0) {
                        cueController.onCueParsed(cue);
                    } else {
                        cueController.queuedCues.add(cue);
                    }
                } else if (isDateRange) {
                    DateRangeEvent dateRangeEvent = (DateRangeEvent) metadataEvent;
                    Date startTime = dateRangeEvent.getStartDate();
                    // A start date wins; otherwise the start is scaled before the cast to long, so
                    // 2.7 becomes 2700 ms.
                    delay = startTime != null ? startTime.getTime() - playlistStartMs : (long) (dateRangeEvent.getStart() * 1000);
                    MetadataCue cue = new DateRangeMetadataCue(dateRangeEvent.getRawTag(), dateRangeEvent.getStart(), dateRangeEvent.getEnd(), dateRangeEvent.getAttributes(), dateRangeEvent.getId(), dateRangeEvent.getStartDate(), dateRangeEvent.getDuration());
                    if (cue.getStart() < 1.0) {
                        cueController.onCueParsed(cue);
                    } else {
                        cueController.queuedCues.add(cue);
                    }
                } else {
                    // The same scaling applies here: a start of 2.7 gives 2700 ms.
                    delay = (long) (metadataEvent.getStart() * 1000);
                }
                // Messages are not deleted after delivery, so seeking back over a position fires
                // it again; they run on the main looper with the event as payload.
                PlayerMessage absoluteMessage = exoPlayer.player.createMessage(this)
                        .setPosition(delay)
                        .setDeleteAfterDelivery(false)
                        .setLooper(LooperProvider.getMainLooper())
                        .setPayload(metadataEvent);
                scheduledMessages.add(absoluteMessage.send());
            }
        }
    }

    @Override
    public final void handleMessage(int messageType, Object payload) throws ExoPlaybackException {
        // Skips payloads that are not metadata events and an event equal to the last delivered
        // one, so back-to-back repeats are sent once.
        boolean send = payload instanceof InPlaylistTimedMetadataEvent && !payload.equals(lastMetadataEvent);
        if (!send) return;
        InPlaylistTimedMetadataEvent metadataEvent = (InPlaylistTimedMetadataEvent) payload;
        this.lastMetadataEvent = metadataEvent;

        for (VideoPlayerEvents.OnInPlaylistTimedMetadataListener onInPlaylistTimedMetadataListener : listenerManager.metadataListeners) {
            onInPlaylistTimedMetadataListener.onMeta(metadataEvent);
        }
    }

    @Override
    public final void onSeeked(SeekedEvent seekedEvent) {
        // Clearing this lets the same event reach listeners again after a seek.
        lastMetadataEvent = null;
    }

    @Override
    public final void onPlayerInitialized(JWPlayer jwPlayer) {
        // Until this runs the parser gets a null player.
        this.jwPlayer = jwPlayer;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        firstManifestStartMs = unsetValue;
        // Clearing the known list lets tags of the new item be scheduled even when they equal ones
        // seen before.
        knownMetadataEvents.clear();
    }
}
