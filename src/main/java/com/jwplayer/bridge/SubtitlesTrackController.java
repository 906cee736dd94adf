/*
 * Applies a subtitle track choice to the currently active playback provider and, while casting, to
 * the cast player as well.
 */
package com.jwplayer.bridge;

import com.jwplayer.common.ActiveProviderTracker;
import com.jwplayer.cast.NativeCastController;

public final class SubtitlesTrackController {

    public final ActiveProviderTracker activeProviderTracker;
    public final NativeCastController nativeCastController;

    public SubtitlesTrackController(ActiveProviderTracker activeProviderTracker, NativeCastController nativeCastController) {
        this.activeProviderTracker = activeProviderTracker;
        this.nativeCastController = nativeCastController;
    }

    /**
     * The index is passed on without a range check. The active provider is looked up on every
     * call, so a provider switch is picked up, and a null cast controller simply skips the
     * mirroring.
     */
    public final void setSubtitlesTrack(int subtitlesTrack) {
        this.activeProviderTracker.getActiveProvider().setSubtitlesTrack(subtitlesTrack);
        if (this.nativeCastController != null && this.nativeCastController.isCasting()) {
            this.nativeCastController.castPlayer.setSubtitlesTrack(subtitlesTrack);
        }
    }
}
