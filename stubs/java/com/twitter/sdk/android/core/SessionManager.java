// Stand-in for the unserved Twitter Kit 3: holds the active session, which is always none.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    SessionManager() {
    }

    public T getActiveSession() {
        return activeSession;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
