/*
 * Weak reference to a View that does not block garbage collection.
 */
package com.iab.omid.library.dailymotion3.weakreference;

import android.view.View;

import java.lang.ref.WeakReference;

public class a extends WeakReference<View> {

    public a(View referent) {
        super(referent);
    }
}
