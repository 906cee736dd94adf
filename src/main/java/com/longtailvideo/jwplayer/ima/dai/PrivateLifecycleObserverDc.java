/*
 * Forwards host resume and pause events to a DaiController's onResume and onPause. It registers
 * itself on construction and reacts to no other lifecycle events.
 */
package com.longtailvideo.jwplayer.ima.dai;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverDc implements LifecycleObserver {
    private DaiController target;

    public PrivateLifecycleObserverDc(Lifecycle lifecycle, DaiController target) {
        this.target = target;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        target.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        target.onPause();
    }
}
