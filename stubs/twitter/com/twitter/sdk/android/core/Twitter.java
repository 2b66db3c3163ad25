// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves and whose
// service can't be reached here.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (twitterConfig.logger != null) twitterConfig.logger.d("Twitter", "initialized");
    }

    static TwitterConfig getConfig() {
        if (config == null) throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        return config;
    }
}
