package com.longtailvideo.jwplayer.metadata;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.jwplayer.common.ActiveProviderTracker;
import com.longtailvideo.jwplayer.providers.AnalyticsProvider;

/**
 * Handles the delivery of analytics interface to an active provider. It manages the detaching of an
 * analytics interface if a provider is not active.
 */
public final class ProviderAnalyticsBinder implements ActiveProviderTracker.Listener {
    public ActiveProviderTracker providerTracker;
    public AnalyticsProvider activeProvider;
    public AnalyticsListener analyticsListener;

    public ProviderAnalyticsBinder(ActiveProviderTracker activeProviderTracker) {
        this.providerTracker = activeProviderTracker;
        this.providerTracker.addListener(this);
    }

    /**
     * Called when the active provider has been changed. Detaches the analytics listener from the
     * previously active provider by passing null, and attaches it to the newly active provider.
     *
     * @param activeProvider The currently active provider.
     */
    @Override
    public final void onActiveProviderChanged(AnalyticsProvider activeProvider) {
        // Detach the previous provider first so that only one provider holds the listener at a
        // time.
        if (this.activeProvider != null) {
            this.activeProvider.getAnalyticsDelegate().setAnalyticsListener(null);
        }
        this.activeProvider = activeProvider;
        // activeProvider must not be null here. A listener assigned after this call reaches a
        // provider only on the next change.
        activeProvider.getAnalyticsDelegate().setAnalyticsListener(this.analyticsListener);
    }
}
