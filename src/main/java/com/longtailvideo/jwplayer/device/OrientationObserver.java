/*
 * Watches the device's rotation and reports each new orientation to one OrientationHandler. The
 * sensor listener is enabled as soon as the constructor runs and disabled when the lifecycle
 * dispatcher sends ON_DESTROY. Repeated sensor callbacks that map to the same orientation are
 * dropped, so the handler hears only changes.
 */
package com.longtailvideo.jwplayer.device;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleObserver;
import com.longtailvideo.jwplayer.captions.OrientationUtils;

/**
 * Observe device orientation changes and sends the calculated orientation to the registered hander.
 */
public final class OrientationObserver implements LifecycleObserver {
    private Context context;
    private OrientationHandler uiHandler;
    private OrientationEventListener orientationListener;
    /**
     * Starts at -1 so the first computed orientation is forwarded unless it is -1 itself.
     */
    private int lastOrientation = -1;

    /**
     * Initial setup for the observer.
     */
    public OrientationObserver(Context context, LifecycleEventDispatcher lifecycleEventDispatcher, OrientationHandler orientationHandler) {
        this.context = context;
        this.uiHandler = orientationHandler;
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        // Normal sensor delay sets how often the callback runs.
        this.orientationListener = new OrientationEventListener(this.context, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public final void onOrientationChanged(int orientation) {
                // With a non-Activity context nothing is ever reported.
                if (context instanceof Activity) {
                    int orient = OrientationUtils.toOrientation(OrientationUtils.getRotation((Activity) context));
                    if (orient != lastOrientation) {
                        lastOrientation = orient;
                        uiHandler.onOrientationChanged(lastOrientation);
                    }
                }
            }

        };
        this.orientationListener.enable();
    }

    @Override
    public final void onDestroy() {
        // Turning the listener off here stops sensor callbacks after the owner is destroyed.
        this.orientationListener.disable();
    }
}
