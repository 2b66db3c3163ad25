/*
 * Wraps TwitterAuthClient so that an authorization result reaches the host's callback only while
 * the host is resumed. authorize marks a flow as started, and onActivityResult claims a result
 * only when that flag is set. The result is stored and then handed to the client at once, or on
 * the next onResume. The client always reports to one static shared callback, which fans out to
 * every callback registered between onResume and onPause. The started flag survives activity
 * recreation through onSaveInstanceState and onRestoreInstanceState.
 */
package com.galtedor.ui.utils.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import java.util.concurrent.CopyOnWriteArraySet

class TwitterAuthHelper(private val callback: TwitterAuthCallback?) {

    private val authClient = TwitterAuthClient()
    /**
     * Holds at most one result, and a newer result replaces one that was not yet delivered.
     */
    private var pendingResult: ActivityResult? = null
    private var resumed = false
    private var authStarted = false

    // The result is only handed to the auth client while the helper is resumed
    private fun deliverPendingResult() {
        val result = pendingResult
        if (result != null && resumed) {
            authClient.onActivityResult(result.requestCode, result.resultCode, result.data)
            pendingResult = null
        }
    }

    fun authorize(activity: Activity) {
        authStarted = true
        authClient.authorize(activity, sharedCallback)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning false lets the host route the result elsewhere when no Twitter flow is
        // running. Clearing the flag stops a second result from being claimed.
        if (!authStarted) return false
        authStarted = false
        pendingResult = ActivityResult(requestCode, resultCode, data)
        deliverPendingResult()
        return true
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // A null bundle, as on a fresh start, resets the flag to false.
        authStarted = savedInstanceState?.getBoolean(TWITTER_AUTH_STARTED) ?: false
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(TWITTER_AUTH_STARTED, authStarted)
    }

    fun onResume() {
        resumed = true
        // callbacks is a static set, so adding the same callback twice has no effect, and it only
        // receives results while this helper is resumed.
        callback?.let { callbacks.add(it) }
        deliverPendingResult()
    }

    fun onPause() {
        resumed = false
        callback?.let { callbacks.remove(it) }
    }

    interface TwitterAuthCallback {
        fun onSuccess()
        fun onError(exception: TwitterException)
    }

    private data class ActivityResult(
            val requestCode: Int,
            val resultCode: Int,
            val data: Intent?)

    // Forwards the auth result to the callbacks of all resumed helpers
    private class TwitterCallback : Callback<TwitterSession>() {

        override fun success(result: Result<TwitterSession>?) =
                callbacks.forEach { it.onSuccess() }

        override fun failure(exception: TwitterException) =
                callbacks.forEach { it.onError(exception) }

    }

    companion object {

        private const val TWITTER_AUTH_STARTED = "twitterAuthStarted"

        @Deprecated("")
        private val callbacks = CopyOnWriteArraySet<TwitterAuthCallback>()
        /**
         * One instance is passed to every authorize call, so results from any helper go through
         * the same static set.
         */
        private val sharedCallback = TwitterCallback()

    }
}
