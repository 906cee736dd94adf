/*
 * Releases an ImaController when the given lifecycle is destroyed; constructing the observer
 * registers it, so callers need no separate subscribe step.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverIc implements LifecycleObserver {
    private ImaController target;

    public PrivateLifecycleObserverIc(Lifecycle lifecycle, ImaController target) {
        this.target = target;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        target.release();
    }
}
