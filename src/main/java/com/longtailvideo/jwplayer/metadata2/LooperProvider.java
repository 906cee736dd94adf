/*
 * Supplies the main-thread looper and a shared background looper through a LooperSource; the
 * default source starts its background thread only when first asked for.
 */
package com.longtailvideo.jwplayer.metadata2;

import android.os.HandlerThread;
import android.os.Looper;

public final class LooperProvider
{
    private static LooperSource provider = new DefaultLooperSource();

    public static Looper getMainLooper ()
	{
        return provider.mainLooper();
    }

    public static Looper getBackgroundLooper ()
	{
        return provider.backgroundLooper();
    }

    public interface LooperSource
	{
        Looper mainLooper();

        Looper backgroundLooper();
    }

    static final class DefaultLooperSource implements LooperSource
	{
        private HandlerThread handlerThread = null;

		@Override
        public final Looper mainLooper ()
		{
            return Looper.getMainLooper();
        }

		@Override
        public final Looper backgroundLooper ()
		{
            // A stopped thread is quit and replaced, so callers get a looper from a running
            // thread; getLooper waits until the started thread has prepared it.
            if (handlerThread == null)
			{
				handlerThread = new HandlerThread("JWPlayerHandlerThread");
				handlerThread.start();
			}
			else if (!handlerThread.isAlive())
			{
				handlerThread.quitSafely();
				handlerThread = new HandlerThread("JWPlayerHandlerThread");
				handlerThread.start();
			}

            return handlerThread.getLooper();
        }
    }
}
