/*
 * Builds Handlers for the main looper through a HandlerFactory; each getMainHandler call creates a
 * new Handler bound to the looper that LooperProvider reports as main.
 */
package com.longtailvideo.jwplayer.metadata2;

import android.os.Handler;
import android.os.Looper;

public final class UiHandlerProvider
{
    private static HandlerFactory factory = new DefaultHandlerFactory();

    public static Handler getMainHandler ()
	{
        return factory.createHandler(LooperProvider.getMainLooper());
    }

    public interface HandlerFactory
	{
        Handler createHandler(Looper looper);
    }

    static final class DefaultHandlerFactory implements HandlerFactory
	{
		@Override
        public final Handler createHandler (Looper looper)
		{
            return new Handler(looper);
        }
    }
}
