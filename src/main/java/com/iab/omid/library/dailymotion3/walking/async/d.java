/*
 * Task that passes null to the source's setter in the background and returns no result.
 */
package com.iab.omid.library.dailymotion3.walking.async;

public class d extends b {

    public d(b.b_2 jsonSource) {
        super(jsonSource);
    }

    @Override
    protected String doInBackground(Object... params) {
        b.a(null);
        return null;
    }
}
