// Stand-in for the unserved Twitter Kit 3: the session manager and API client.
package com.twitter.sdk.android.core;

public final class TwitterCore {
    private static TwitterCore instance;

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();
    private final TwitterApiClient apiClient = new TwitterApiClient();

    private TwitterCore() {
    }

    /**
     * Here getInstance works with no prior Twitter.initialize call, which Twitter Kit requires
     * first.
     */
    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public TwitterApiClient getApiClient() {
        return apiClient;
    }
}
