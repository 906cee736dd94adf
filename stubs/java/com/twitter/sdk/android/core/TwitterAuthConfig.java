// Stand-in for the unserved Twitter Kit 3: the app's consumer key and secret.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
