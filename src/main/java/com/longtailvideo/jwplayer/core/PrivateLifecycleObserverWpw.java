/*
 * Forwards host lifecycle changes to a PlayerCore: resume and destroy go to their own handlers,
 * while both pause and stop go to onHostPause. A host moving to the background therefore triggers
 * onHostPause twice.
 */
package com.longtailvideo.jwplayer.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverWpw implements LifecycleObserver {
    private PlayerCore target;

    public PrivateLifecycleObserverWpw(Lifecycle lifecycle, PlayerCore target) {
        this.target = target;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        target.onHostResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        target.onHostPause();
    }

    /**
     * Stop reuses the pause path, so onHostPause runs again right after the ON_PAUSE call.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void handleLifecycleStop() {
        target.onHostPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        target.onHostDestroy();
    }
}
