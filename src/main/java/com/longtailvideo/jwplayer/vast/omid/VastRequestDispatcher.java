/*
 * Sends VAST error-tracking requests through a Volley queue shared via a static field on
 * VolleyRequestQueueFactory. The constructor reuses that queue or creates it, then registers for
 * the destroy event, which stops the queue and clears the shared slot. Each error request puts the
 * numeric code into the URL's reason macro.
 */
package com.longtailvideo.jwplayer.vast.omid;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jwplayer.lifecycle.DestroyObserver;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.network.volley.VolleyRequestQueueFactory;

/**
 * Generic dispatch for error events in VAST ad playback
 */

public final class VastRequestDispatcher implements DestroyObserver {

    private RequestQueue requestQueue;
    private VolleyRequestQueueFactory requestQueueFactory;

    public VastRequestDispatcher(Context context, VolleyRequestQueueFactory volleyRequestQueueFactory, LifecycleEventDispatcher lifecycleEventDispatcher) {

        requestQueueFactory = volleyRequestQueueFactory;
        // Lazily creates the shared queue so dispatchers made later reuse the same one.
        if (VolleyRequestQueueFactory.requestQueue == null) {
            VolleyRequestQueueFactory.requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue = VolleyRequestQueueFactory.requestQueue;
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    public void addErrorRequest(String errorUrl, int errorCode) {
        // The cache is emptied before each add, so the request is not answered from a cached
        // response.
        requestQueue.getCache().clear();
        // Every "[REASON]" is replaced; for example "err?c=[REASON]" with code 303 becomes
        // "err?c=303".
        String withErrorCode = errorUrl.replace("[REASON]", String.valueOf(errorCode));
        requestQueue.add(VolleyRequestQueueFactory.createRequest(withErrorCode));
    }

    @Override
    public void onDestroy() {
        requestQueue.stop();
        // Drops the stopped queue so a later dispatcher creates a fresh one.
        if (VolleyRequestQueueFactory.requestQueue == requestQueue) {
            VolleyRequestQueueFactory.requestQueue = null;
        }
    }
}
