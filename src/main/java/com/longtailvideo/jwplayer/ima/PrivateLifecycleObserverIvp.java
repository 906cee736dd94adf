/*
 * On each host resume, calls resumePlayback only when the handler's needsResume flag is set. The
 * flag is read here but not cleared.
 */
package com.longtailvideo.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverIvp implements LifecycleObserver {
    private ImaPlaybackHandler target;

    public PrivateLifecycleObserverIvp(Lifecycle lifecycle, ImaPlaybackHandler target) {
        this.target = target;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        if (target.needsResume) {
            target.resumePlayback();
        }
    }
}
