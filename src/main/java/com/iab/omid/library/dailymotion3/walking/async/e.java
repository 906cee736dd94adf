/*
 * Serializes its JSON snapshot d in the background, then on the main thread hands that string and
 * timestamp e to publisher method a of every adSession whose id is in c_3, and only after that
 * lets the queue listener start the next task.
 */
package com.iab.omid.library.dailymotion3.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends com.iab.omid.library.dailymotion3.walking.async.a {

    public e(b.b_2 jsonSource, HashSet<String> adSessionIds, JSONObject jsonData, long timestamp) {
        super(jsonSource, adSessionIds, jsonData, timestamp);
    }

    private void b(String serializedAdSessions) {
        com.iab.omid.library.dailymotion3.internal.c omidManager = com.iab.omid.library.dailymotion3.internal.c.c();
        // A null omidManager skips delivery; sessions from omidManager.b() whose id is not in c_3
        // are left untouched.
        if (omidManager != null) {
            for (com.iab.omid.library.dailymotion3.adsession.a adSession : omidManager.b()) {
                if (c_3.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().a(serializedAdSessions, e);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        return d.toString();
    }

    @Override
    protected void onPostExecute(String serializedAdSessions) {
        b(serializedAdSessions);
        // Called after delivery, so the next queued task cannot start before the publishers have
        // the string.
        super.onPostExecute(serializedAdSessions);
    }
}
