/*
 * Holds one Volley request queue in a static field, built lazily by getRequestQueue and shared by
 * all instances. The lifecycle callbacks start it on start, resume and restart, and stop and clear
 * it on destroy. createUncachedRequest builds GET string requests with empty listeners.
 */
package com.jwplayer.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jwplayer.lifecycle.OnDestroyHandler;
import com.jwplayer.lifecycle.OnRestartHandler;
import com.jwplayer.lifecycle.OnResumeHandler;
import com.jwplayer.lifecycle.OnStartHandler;

public final class VolleyRequests implements OnStartHandler, OnDestroyHandler, OnResumeHandler, OnRestartHandler {
  public static RequestQueue requestQueue;

  public static RequestQueue getRequestQueue(Context context) {
    // The context is used only when the queue is built; later calls return the existing queue
    // whatever context they pass.
    if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);

    return requestQueue;
  }

  public static StringRequest createUncachedRequest(String str) {
    StringRequest stringRequest =
        new StringRequest(
            Request.Method.GET,
            str,
            new Response.Listener<String>() {
              @Override
              public final void onResponse(String response) {}
            },
            new Response.ErrorListener() {
              @Override
              public final void onErrorResponse(VolleyError error) {}
            });
    // Each such request skips Volley's response cache.
    stringRequest.setShouldCache(false);
    return stringRequest;
  }

  @Override
  public final void onStart() {
    if (requestQueue != null) {
      requestQueue.start();
    }
  }

  @Override
  public final void onDestroy() {
    if (requestQueue != null) {
      requestQueue.stop();
    }
    // Clearing the field makes the next getRequestQueue build a new queue; until then the start
    // callbacks do nothing.
    requestQueue = null;
  }

  @Override
  public final void onResume() {
    if (requestQueue != null) {
      requestQueue.start();
    }
  }

  @Override
  public final void onRestart() {
    if (requestQueue != null) {
      requestQueue.start();
    }
  }
}
