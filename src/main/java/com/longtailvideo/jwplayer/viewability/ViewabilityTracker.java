/*
 * Fires a viewable-impression callback once an ad has been playing and on screen for 2000 ms
 * without a break. AD_PLAY and VIEWABLE events post a delayed runnable on the main handler; hiding
 * the player, pausing or completing the ad removes every pending runnable. impressionFired keeps
 * the callback to one run per ad and is reset only on AD_COMPLETE. unregisterListeners removes all
 * four registrations made in the constructor.
 */
package com.longtailvideo.jwplayer.viewability;

import android.os.Handler;

import com.jwplayer.pub.api.events.AdCompleteEvent;
import com.jwplayer.pub.api.events.AdPauseEvent;
import com.jwplayer.pub.api.events.AdPlayEvent;
import com.jwplayer.pub.api.events.ViewableEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.events.dispatchers.InternalEventDispatcher;
import com.longtailvideo.jwplayer.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.events.types.ViewabilityEventType;

public final class ViewabilityTracker implements AdvertisingEvents.OnAdCompleteListener, AdvertisingEvents.OnAdPauseListener, AdvertisingEvents.OnAdPlayListener, VideoPlayerEvents.OnViewableListener {
    /**
     * A Handler made with no arguments runs on the looper of the thread that builds the tracker;
     * it holds only impression runnables, so removing all of them is safe here.
     */
    private Handler mainHandler = new Handler();
    /**
     * Starts true, so an ad that plays before any viewable event still schedules its impression.
     */
    private boolean isViewable = true;
    boolean impressionFired = false;
    Runnable onAdViewableImpressionFired = null;
    private InternalEventDispatcher<AdvertisingEventType> adDispatcher;
    private InternalEventDispatcher<ViewabilityEventType> viewabilityDispatcher;
    private boolean adPlaying = false;

    public ViewabilityTracker(
            InternalEventDispatcher<AdvertisingEventType> internalAdvertisingEventDispatcher,
            InternalEventDispatcher<ViewabilityEventType> internalViewabilityEventDispatcher,
            Runnable onAdViewableImpressionFired
    ) {
        this.adDispatcher = internalAdvertisingEventDispatcher;
        this.viewabilityDispatcher = internalViewabilityEventDispatcher;
        internalViewabilityEventDispatcher.addListener(ViewabilityEventType.VIEWABLE, this);
        internalAdvertisingEventDispatcher.addListener(AdvertisingEventType.AD_COMPLETE, this);
        internalAdvertisingEventDispatcher.addListener(AdvertisingEventType.AD_PAUSE, this);
        internalAdvertisingEventDispatcher.addListener(AdvertisingEventType.AD_PLAY, this);
        this.onAdViewableImpressionFired = onAdViewableImpressionFired;
    }

    public final void unregisterListeners() {
        this.adDispatcher.removeListener(AdvertisingEventType.AD_COMPLETE, this);
        this.adDispatcher.removeListener(AdvertisingEventType.AD_PAUSE, this);
        this.adDispatcher.removeListener(AdvertisingEventType.AD_PLAY, this);
        this.viewabilityDispatcher.removeListener(ViewabilityEventType.VIEWABLE, this);
    }

    @Override
    public final void onViewable(final ViewableEvent viewableEvent) {
        // Cancel pending impressions when hidden; schedule one when shown again during ad playback
        boolean viewability = viewableEvent.getViewability();
        // Only a change of viewability acts; a repeated value just stores the same state.
        if (viewability != this.isViewable) {
            if (!viewability) {
                // Hiding cancels the timer, so after showing again the full 2000 ms starts over.
                this.mainHandler.removeCallbacksAndMessages(null);
            } else {
                if (this.adPlaying && !this.impressionFired) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Two runnables can be pending, for example from two AD_PLAY events
                            // with no pause between, so this check keeps the callback to one run.
                            if (impressionFired) return;
                            impressionFired = true;
                            if (onAdViewableImpressionFired != null) {
                                onAdViewableImpressionFired.run();
                            }
                        }
                    }, 2000);
                }
            }
        }
        this.isViewable = viewability;
    }

    @Override
    public final void onAdPause(AdPauseEvent adPauseEvent) {
        adPlaying = false;
        // Resuming through AD_PLAY restarts the full 2000 ms wait.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onAdPlay(AdPlayEvent adPlayEvent) {
        this.adPlaying = true;
        // Make sure we're adding to the handler if the player is in viewability state
        if (isViewable && !impressionFired) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (impressionFired) return;
                    impressionFired = true;
                    if (onAdViewableImpressionFired != null) {
                        onAdViewableImpressionFired.run();
                    }
                }
            }, 2000);
        }
    }

    @Override
    public final void onAdComplete(AdCompleteEvent adCompleteEvent) {
        adPlaying = false;
        mainHandler.removeCallbacksAndMessages(null);
        // Reset here so the next ad can fire its own impression.
        impressionFired = false;
    }
}
