// Stand-in for the unserved Twitter Kit 3: holds the active session, which a sign-in sets.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    SessionManager() {
    }

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
