/*
 * Like the e task, but it publishes only when utils.c.h(d, b.a()) returns false: it then stores
 * snapshot d into the source, returns d serialized, and on completion passes that string and
 * timestamp e to publisher method b of each adSession whose id is in c_3.
 */
package com.iab.omid.library.dailymotion3.walking.async;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends com.iab.omid.library.dailymotion3.walking.async.a {

    public f(b.b_2 jsonSource, HashSet<String> adSessionIds,
             JSONObject jsonData, long timestamp) {

        super(jsonSource, adSessionIds, jsonData, timestamp);
    }

    private void b(String serializedAdSessions) {

        com.iab.omid.library.dailymotion3.internal.c omidManager = com.iab.omid.library.dailymotion3.internal.c.c();
        if (omidManager != null) {
            for (com.iab.omid.library.dailymotion3.adsession.a adSession : omidManager.b()) {
                if (c_3.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().b(serializedAdSessions, e);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        // When h returns true the source is left as it is and null is returned, so nothing is
        // published.
        if (!com.iab.omid.library.dailymotion3.utils.c.h(d, b.a())) {
            b.a(d);
            return d.toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Skips delivery for a null or empty result, which is how a true h result ends up here.
        if (!TextUtils.isEmpty(result)) {
            b(result);
        }
        // Runs whether or not anything was published, so the queue still moves on to the next
        // task.
        super.onPostExecute(result);
    }
}
