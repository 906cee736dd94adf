// Stand-in for the unserved Twitter Kit 3: authorization signs in with the token and secret in the system property
// standin.twitter.account ("token:secret") when the host names one, else it fails, as a canceled sign-in does.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    /**
     * This stub never opens a sign-in screen for the activity as Twitter Kit does; instead the
     * outcome is posted to the main thread.
     */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final String account = System.getProperty("standin.twitter.account");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    callback.failure(new TwitterException("Authorization failed, request was canceled."));
                    return;
                }
                String[] tokenAndSecret = account.split(":", 2);
                TwitterSession session = new TwitterSession(new TwitterAuthToken(tokenAndSecret[0],
                        tokenAndSecret.length > 1 ? tokenAndSecret[1] : ""));
                TwitterCore.getInstance().getSessionManager().setActiveSession(session);
                callback.success(new Result<>(session));
            }
        });
    }

    public int getRequestCode() {
        return TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE;
    }

    /**
     * Empty here; in Twitter Kit this call completes a pending sign-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
