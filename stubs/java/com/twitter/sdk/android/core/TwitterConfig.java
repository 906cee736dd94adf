// Stand-in for the unserved Twitter Kit 3: the SDK configuration.
package com.twitter.sdk.android.core;

import android.content.Context;

public final class TwitterConfig {
    private TwitterConfig() {
    }

    /**
     * The setters here ignore their arguments and build() returns an empty config; Twitter Kit's
     * builder keeps them.
     */
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder logger(Logger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}
