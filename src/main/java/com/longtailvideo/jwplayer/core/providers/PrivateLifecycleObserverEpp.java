/*
 * Ties a MediaProvider to a host lifecycle: pausing clears its isActive flag and destruction calls
 * destroy.
 */
package com.longtailvideo.jwplayer.core.providers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverEpp implements LifecycleObserver {
    private MediaProvider target;

    public PrivateLifecycleObserverEpp(Lifecycle lifecycle, MediaProvider target) {
        this.target = target;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        // This observer only clears the flag and does not set it again on resume.
        target.isActive = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        target.destroy();
    }
}
