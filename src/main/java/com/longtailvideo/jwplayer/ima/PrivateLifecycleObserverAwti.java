/*
 * When the host lifecycle is destroyed, unregisters the ImaPlaylistHandler from playlist-item
 * events on its own event router. The router then stops calling a handler whose host is gone.
 */
package com.longtailvideo.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;

public class PrivateLifecycleObserverAwti implements LifecycleObserver {
    private ImaPlaylistHandler target;

    public PrivateLifecycleObserverAwti(Lifecycle lifecycle, ImaPlaylistHandler target) {
        this.target = target;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        this.target.eventRouter.removeListener(PlaylistEventType.PLAYLIST_ITEM, this.target);
    }
}
