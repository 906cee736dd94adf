/*
 * Forwards lifecycle events to the target f: resume calls its a(), pause calls its b(), and
 * destroy calls b() and then hands the target, with AD_PLAY and READY, to its c and b fields.
 */
package com.longtailvideo.jwplayer.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.longtailvideo.jwplayer.core.a.b.a;

public class PrivateLifecycleObserverPnvh implements LifecycleObserver {

    private f a_3;

    public PrivateLifecycleObserverPnvh(Lifecycle lifecycle, f target) {
        this.a_3 = target;
        // addObserver can deliver earlier lifecycle events straight away, so a_3 must be assigned
        // before this call.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        this.a_3.a();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        this.a_3.b();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        f target = this.a_3;
        target.b();
        target.c.b(a.AD_PLAY, target);
        target.b.b(com.longtailvideo.jwplayer.core.a.b.g.READY, target);
    }
}
