/*
 * Collects listeners and calls each one's a() when the lifecycle it was built with reaches
 * ON_DESTROY, in the order they were added.
 */
package com.longtailvideo.jwplayer.utils.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LifecycleEventDispatcher implements LifecycleObserver {

    private List<c> a_3;

    public LifecycleEventDispatcher(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        this.a_3 = new ArrayList();
    }

    /**
     * Only event type a.f is kept, and other types are dropped silently. A listener that is not a
     * c throws ClassCastException, and one added twice is called twice.
     */
    public final void a(int eventType, b listener) {
        if (eventType == a.f) {
            this.a_3.add((c) listener);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        Iterator iterator = this.a_3.iterator();

        while (iterator.hasNext()) {
            ((c) iterator.next()).a();
        }

    }
}
