/*
 * Abstract class declaring four void methods, including overloads of a taking a View.
 */
package com.iab.omid.library.jwplayer.a;

import android.view.View;

public abstract class b {
    public abstract void a();

    public abstract void a(View view);

    public abstract void a(View view, h reason, String detailedReason);

    public abstract void b();
}
