package com.privenor.pptv.Utils;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * Entry point that hands out GlideRequests bound to the lifecycle of the given context or view.
 * It keeps its own RequestManagerRetriever whose factory builds GlideRequests, so Glide needs no
 * generated module to find them.
 */
public final class GlideApp {
    private static final RequestManagerRetriever RETRIEVER = new RequestManagerRetriever(GlideRequests::new);

    private GlideApp() {
    }

    /**
     * An Activity context ties the requests to that Activity; any other context to the application.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) RETRIEVER.get(context);
    }

    /**
     * Ties the requests to the Fragment or Activity that holds the view.
     */
    public static GlideRequests with(View view) {
        return (GlideRequests) RETRIEVER.get(view);
    }
}
