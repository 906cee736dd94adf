/*
 * Turns player text formats into a caption list whose entry 0 is a synthetic off track, picks the
 * first selection, and later switches tracks on request. loadCaptionTracks fills captionTracks and
 * formatIndexMap, and selectCaptionTrack reads that map to drive the player and reports each
 * change to the web layer. The label of the last chosen track is kept so a later load can select
 * it again.
 */
package com.longtailvideo.jwplayer.player.tracks;

import androidx.collection.SparseArrayCompat;
import androidx.media3.common.Format;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.longtailvideo.jwplayer.captions.strings.LocalizedStrings;
import com.longtailvideo.jwplayer.formats.CaptionFormats;
import com.longtailvideo.jwplayer.internal.events.handlers.PlaybackEventHandler;
import com.longtailvideo.jwplayer.internal.web.CaptionsWebTrigger;
import com.longtailvideo.jwplayer.player.MediaPlayerWrapper;

import java.util.ArrayList;
import java.util.List;

public final class CaptionTrackManager {
    public MediaPlayerWrapper mediaPlayer;
    public CaptionsWebTrigger captionsWebTrigger;
    public final List<Caption> captionTracks;
    private int defaultFormatIndex = -1;
    public int selectedTrackIndex = 0;
    // -1 means off (none)
    public int selectedFormatIndex = -1;
    private String userSelectedLabel;
    /**
     * Keys are positions in captionTracks and values are positions in the format list given to
     * loadCaptionTracks; the off entry at position 0 has no key.
     */
    private SparseArrayCompat<Integer> formatIndexMap;
    private final LocalizedStrings localizedStrings;
    public final PlaybackEventHandler playbackEventHandler;

    public CaptionTrackManager(LocalizedStrings localizedStrings, MediaPlayerWrapper mediaPlayer, PlaybackEventHandler playbackEventHandler, CaptionsWebTrigger captionsWebTrigger, String userSelectedLabel) {
        this.mediaPlayer = mediaPlayer;
        this.captionsWebTrigger = captionsWebTrigger;
        this.userSelectedLabel = userSelectedLabel;
        this.captionTracks = new ArrayList<>();
        this.formatIndexMap = new SparseArrayCompat<>();
        this.localizedStrings = localizedStrings;
        this.playbackEventHandler = playbackEventHandler;
    }

    public final void loadCaptionTracks(List<Format> exoFormatList){
        String displayNameCaptionsOff = localizedStrings.getCaptionsOffLabel();
        String defaultDisplayNameCaptions = localizedStrings.getDefaultCaptionsLabel();
        // A stored off label counts as no choice, so selection falls back to the default track.
        boolean hasUserSelectedLabel = userSelectedLabel != null && !userSelectedLabel.equals(displayNameCaptionsOff);
        int defaultCaptionsCount = 0;

        for (int formatIndex = 0; formatIndex < exoFormatList.size(); formatIndex++) {
            Format format = exoFormatList.get(formatIndex);

            Caption caption = CaptionFormats.toCaption(format, defaultDisplayNameCaptions);
            // Null conversions, captions already present by equals, and captions included in the
            // manifest get no list entry.
            if (caption == null || captionTracks.contains(caption) || caption.isIncludedInManifest()) {
                continue;
            }

            boolean isDefault = caption.isDefault();
            boolean isUserSelectedLabelMatch = userSelectedLabel != null && userSelectedLabel.equals(caption.getLabel());

            if (CaptionFormats.isDefaultFormat(format)) {
                defaultFormatIndex = formatIndex;
            }

            if (isDefault){
                defaultCaptionsCount++;
            }

            // The off entry is added only with the first accepted caption, so if no format is
            // usable the list stays empty.
            if (captionTracks.isEmpty()) {
                captionTracks.add(new Caption.Builder().file("off").kind(CaptionType.CAPTIONS).label(displayNameCaptionsOff).isDefault(false).build());
            }

            captionTracks.add(caption);

            int trackIndex = captionTracks.size() - 1;
            formatIndexMap.put(trackIndex, formatIndex);

            // Later matches overwrite earlier ones. Example: formats [A, B default, C] with no
            // stored label give tracks [off, B, C], map {1:1, 2:2}, and select track 1 with format
            // 1. With no match, track 0 and format -1 remain.
            if ((hasUserSelectedLabel && isUserSelectedLabelMatch) || (!hasUserSelectedLabel && isDefault)) {
                selectedTrackIndex = trackIndex;
                selectedFormatIndex = formatIndex;
            }
        }

        if(defaultCaptionsCount > 0){
            // Sent only when some default exists; the index sent may be a label match rather than
            // the default.
            captionsWebTrigger.onCurrentCaptionChanged(selectedTrackIndex);
        }

        // The error is reported after the loop, so the tracks and selection are kept.
        if(defaultCaptionsCount > 1){
            String error = "More than 1 default caption track was specified. Only 1 or 0 default caption tracks may be specified to avoid this ambiguity.";
            int errorCode = 386603;
            playbackEventHandler.reportErrorWithCode(error, errorCode);
        }
    }

    public final void selectCaptionTrack(int trackIndex){
        if (trackIndex >= 0 && trackIndex < captionTracks.size()) {
            selectedTrackIndex = trackIndex;
            // Position 0 is the off entry: captions are hidden, the format index becomes -1 and -1
            // is passed to the player.
            if (trackIndex == 0) {
                mediaPlayer.hideCaptions();
                selectedFormatIndex = -1;
                userSelectedLabel = localizedStrings.getCaptionsOffLabel();
                mediaPlayer.selectTrack(2, -1);
            } else {
                // Uses -1 when the position has no mapped format.
                selectedFormatIndex = formatIndexMap.get(trackIndex, -1);
                userSelectedLabel = captionTracks.get(trackIndex).getLabel();
                mediaPlayer.selectTrack(2, selectedFormatIndex);
                mediaPlayer.showCaptions();
            }
            captionsWebTrigger.onCurrentCaptionChanged(selectedTrackIndex);
        }
    }
}
