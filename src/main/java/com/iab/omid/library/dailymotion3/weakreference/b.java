/*
 * Weak reference to a WebView, so holding it does not block collection.
 */
package com.iab.omid.library.dailymotion3.weakreference;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class b extends WeakReference<WebView> {

    public b(WebView referent) {
        super(referent);
    }
}
