/*
 * Registers itself with the given lifecycle on construction and, when that lifecycle is destroyed,
 * sets the static ImaState.current to null.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverIec implements LifecycleObserver {
    private ImaState target;

    public PrivateLifecycleObserverIec(Lifecycle lifecycle, ImaState target) {
        this.target = target;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        ImaState.current = null;
    }
}
