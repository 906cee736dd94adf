/*
 * Runnable that calls WebSettings.getDefaultUserAgent with the stored context and discards the
 * result, run from a one-shot background executor.
 */
package com.iab.omid.library.jwplayer;

import android.content.Context;
import android.webkit.WebSettings;

final class c_2$a implements Runnable {
    final Context val$a;

    c_2$a(Context context) {
        this.val$a = context;
    }

    @Override
    public final void run() {
        WebSettings.getDefaultUserAgent(val$a);
    }
}
