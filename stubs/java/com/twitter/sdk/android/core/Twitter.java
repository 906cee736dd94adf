// Stand-in for the unserved Twitter Kit 3: SDK start-up, which keeps the configuration.
package com.twitter.sdk.android.core;

public final class Twitter {
    private static TwitterConfig config;

    private Twitter() {
    }

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
