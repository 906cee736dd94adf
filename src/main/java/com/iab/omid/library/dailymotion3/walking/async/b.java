/*
 * AsyncTask base that keeps a b_2 source, one of whose a methods takes a JSONObject and the other
 * returns one, and calls an optional listener when the task finishes.
 */
package com.iab.omid.library.dailymotion3.walking.async;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask<Object, Void, String> {
    protected final b_2 b;
    private a a;

    public interface b_2 {
        void a(JSONObject json);

        JSONObject a();
    }

    public interface a {
        void a(b task);
    }

    public b(b_2 jsonSource) {
        this.b = jsonSource;
    }

    public void a(a listener) {
        this.a = listener;
    }

    @Override
    protected void onPostExecute(String result) {
        // With no listener set through a(a), completion is ignored; with one set, it receives this
        // task on the main thread after the result arrives.
        if (a != null) {
            a.a(this);
        }
    }

    /**
     * Runs on the given pool instead of AsyncTask's default executor; like any AsyncTask, a task
     * can be started only once.
     */
    public void a(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }
}
