// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves and whose
// service can't be reached here.
package com.twitter.sdk.android.core;

/** Keeps the signed-in session in memory. */
public class SessionManager<T> {
    private volatile T activeSession;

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
