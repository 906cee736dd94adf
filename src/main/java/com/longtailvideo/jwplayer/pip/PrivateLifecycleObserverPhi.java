/*
 * Keeps a PictureInPictureHandler's isPaused flag in step with the host lifecycle: true from
 * ON_PAUSE until the next ON_RESUME.
 */
package com.longtailvideo.jwplayer.pip;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverPhi implements LifecycleObserver {
    private PictureInPictureHandler target;

    public PrivateLifecycleObserverPhi(Lifecycle lifecycle, PictureInPictureHandler target) {
        this.target = target;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        target.isPaused = false;
    }

    /**
     * ON_STOP and ON_DESTROY are not handled, so the flag stays true through them.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        target.isPaused = true;
    }
}
