/*
 * Base for tasks that carry a JSON snapshot, a timestamp and a target set of ad session ids.
 */
package com.iab.omid.library.dailymotion3.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a extends b {
    protected final HashSet<String> c_3;
    protected final JSONObject d;
    protected final long e;

    public a(b.b_2 jsonSource, HashSet<String> adSessionIds, JSONObject jsonData, long timestamp) {
        super(jsonSource);
        // Copies the given set, so later changes to the caller's set do not affect c_3.
        this.c_3 = new HashSet<>(adSessionIds);
        this.d = jsonData;
        this.e = timestamp;
    }
}
