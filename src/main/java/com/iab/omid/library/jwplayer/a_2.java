/*
 * Activates the library once per process: the first call to a(Context) sets flag a on the static
 * c_2 state and then wires up helpers with the application context, and later calls return without
 * doing anything. a() reads the same flag. Because the flag is set before any setup step runs, a
 * step that throws is not retried on a later call.
 */
package com.iab.omid.library.jwplayer;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.iab.omid.library.jwplayer.c.a;
import com.iab.omid.library.jwplayer.c.d;
import com.iab.omid.library.jwplayer.d.b;
import com.iab.omid.library.jwplayer.d.g;
import com.iab.omid.library.jwplayer.d.i;
import com.iab.omid.library.jwplayer.d.k;
import com.iab.omid.library.jwplayer.d.k$a;
import com.iab.omid.library.jwplayer.h.c;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a_2 {

    private static c_2 a_3 = new c_2();

    /**
     * A null application context throws IllegalArgumentException; a null context argument fails
     * earlier with NullPointerException.
     */
    public static void a(Context context) {
        c_2 state = a_2.a_3;

        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }

        if (!state.a) {
            state.a = true;

            i observerHolder = i.a();
            a observerDelegate = new a();
            // new Handler() binds to the calling thread's Looper, so the first call must come from
            // a thread that has one, such as the main thread.
            Handler handler = new Handler();
            observerHolder.b = new d(handler, applicationContext, observerDelegate, observerHolder);
            b lifecycleCallbacks = b.a();
            // Reused for both lifecycle registrations; when false, neither b's callbacks nor the
            // tracker's are registered.
            boolean isApplication = applicationContext instanceof Application;
            if (isApplication) {
                ((Application) applicationContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            if (applicationContext != null) {
                com.iab.omid.library.jwplayer.h.a.a = (UiModeManager) applicationContext.getSystemService(Context.UI_MODE_SERVICE);
            }
            c.a(applicationContext);
            com.iab.omid.library.jwplayer.h.d.a(applicationContext);
            g contextHolder = g.a();
            contextHolder.a = applicationContext != null ? applicationContext.getApplicationContext() : null;
            com.iab.omid.library.jwplayer.d.a activityTracker = com.iab.omid.library.jwplayer.d.a.a();
            // Tracker setup is skipped when its c_3 flag is already true; otherwise d gets the
            // tracker, c() runs, e takes d.d(), and the flag is set last.
            if (!activityTracker.c_3) {
                com.iab.omid.library.jwplayer.d.d trackerCallbacks = activityTracker.d;
                if (isApplication) {
                    ((Application) applicationContext).registerActivityLifecycleCallbacks(trackerCallbacks);
                }
                activityTracker.d.c_3 = activityTracker;
                activityTracker.d.c();
                activityTracker.e = activityTracker.d.d();
                activityTracker.c_3 = true;
            }
            k screenStateHolder = k.a();
            if (applicationContext != null) {
                // Only a weak reference is kept, so k does not hold the context alive.
                screenStateHolder.a = new WeakReference<>(applicationContext);
                IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
                intentFilter.addAction("android.intent.action.SCREEN_ON");
                applicationContext.registerReceiver(new k$a(screenStateHolder), intentFilter);
            }
            // Loads the default WebView user agent off the calling thread
            ExecutorService userAgentExecutor = Executors.newSingleThreadExecutor();
            userAgentExecutor.execute(new c_2$a(applicationContext));
            // shutdown lets the queued task finish and then ends the thread, so the executor needs
            // no later cleanup.
            userAgentExecutor.shutdown();

        }
    }

    /**
     * True once a(Context) has passed the context check, even if a later setup step threw.
     */
    public static boolean a() {
        return a_3.a;
    }

}
