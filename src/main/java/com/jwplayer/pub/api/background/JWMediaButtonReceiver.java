package com.jwplayer.pub.api.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.media.session.MediaButtonReceiver;

/**
 * Broadcast receiver that delegates media button intents to the media session held by the
 * {@link MediaSessionHelper}.
 */
public class JWMediaButtonReceiver extends BroadcastReceiver {

    private final MediaSessionHelper mediaSessionHelper;

    /**
     * Construct a new JW media button receiver class.
     *
     * @param mediaSessionHelper Media session helper utility.
     */
    public JWMediaButtonReceiver(MediaSessionHelper mediaSessionHelper) {
        this.mediaSessionHelper = mediaSessionHelper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores anything that is not a media button broadcast carrying a key event, since only
        // such intents are forwarded to the session.
        if (null == intent ||
                !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) ||
                !intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
            return;
        }

        if (mediaSessionHelper == null) {
            return;
        }

        // The helper or its session can be torn down while this receiver is still registered. In
        // that case the press is logged and dropped instead of dispatched.
        if (mediaSessionHelper.mediaSessionWrapper != null) {

            if (mediaSessionHelper.mediaSessionWrapper.mediaSessionCompat != null) {

                // Hands the key event to the session so its callback handles the button press.
                MediaButtonReceiver.handleIntent(mediaSessionHelper.mediaSessionWrapper.mediaSessionCompat, intent);
            } else {
                Log.w("JWMediaButtonReceiver", "onReceive: MediaSessionCompat is null - session may be destroyed");
            }
        } else {
            Log.w("JWMediaButtonReceiver", "onReceive: MediaSessionWrapper is null - helper may be destroyed");
        }
    }
}
