// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves and whose
// service can't be reached here.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
