// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves and whose
// service can't be reached here.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * The sign-in page cannot be reached, so authorize ends as when the user cancels it: the callback
 * gets a TwitterAuthException and no session is made.
 */
public class TwitterAuthClient {
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null) throw new IllegalArgumentException("Activity must not be null.");
        if (callback == null) throw new IllegalArgumentException("Callback must not be null.");
        callback.failure(new TwitterAuthException("Authorization failed, request was canceled."));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
