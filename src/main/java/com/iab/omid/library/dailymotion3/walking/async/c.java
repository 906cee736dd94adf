/*
 * Keeps pending tasks in deque c and the running one in d; b(task) starts a task right away only
 * when d is null, and each finished task's callback clears d and polls the next. The executor has
 * one thread and an unbounded queue.
 */
package com.iab.omid.library.dailymotion3.walking.async;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Runs queued tasks one after another on a single worker thread.
public class c implements b.a {

    private final ArrayDeque<b> c;
    private final ThreadPoolExecutor b;
    private b d;
    private final BlockingQueue<Runnable> a;

    public c() {
        c = new ArrayDeque<>();
        d = null;
        a = new LinkedBlockingQueue<>();
        b = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, a);
    }

    private void a() {
        // poll returns null on an empty deque, which leaves d null so the next b(task) starts its
        // task at once.
        d = c.poll();
        if (d != null) {
            d.a(b);
        }
    }

    @Override
    public void a(b task) {
        d = null;
        a();
    }

    /**
     * Example: b(t1) then b(t2) while idle runs t1 now, and t2 waits in c until t1's onPostExecute
     * calls a(t1); registering the listener first lets completion advance the queue.
     */
    public void b(b task) {
        task.a(this);
        c.add(task);
        if (d == null) {
            a();
        }
    }
}
