/*
 * Runs a Firebase sign-in through the "apple.com" OAuth provider, or resumes a sign-in task
 * Firebase already holds pending, and reports the outcome to one AppleAuthCallback. On success,
 * handleResult stores the token before calling onSuccess. On failure, any exception whose message
 * mentions cancellation is replaced by AppleLoginCancelledException, and every other exception is
 * passed on unchanged.
 */
package com.galtedor.ui.utils.auth

import android.app.Activity
import com.galtedor.domain.exception.social.AppleLoginCancelledException
import com.galtedor.social.account.apple.AppleAccount
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider

/**
 * Saves the Apple OAuth token as the subtitle of the Apple account store, then reports success or failure to the
 * callback.
 */
class AppleAuthHelper(private val callback: AppleAuthCallback, private val appleAccount: AppleAccount) {

    /**
     * The builder is kept, and build() is called again on each signIn that starts a new flow.
     */
    private val provider: OAuthProvider.Builder = OAuthProvider.newBuilder("apple.com")
    private val auth = FirebaseAuth.getInstance()

    fun signIn(activity: Activity) {
        // Resume a sign-in that is already in progress instead of starting a new one
        val pending = auth.pendingAuthResult
        // When a pending task exists, the activity argument is not used and no new provider flow
        // is launched.
        val task = pending ?: auth.startActivityForSignInWithProvider(activity, provider.build())
        task.addOnSuccessListener(object : OnSuccessListener<AuthResult> {
            override fun onSuccess(result: AuthResult) {
                handleResult(result)
            }
        }).addOnFailureListener(object : OnFailureListener {
            override fun onFailure(exception: Exception) {
                // Cancellation is detected only from the message text, so an exception with a null
                // message counts as not cancelled.
                val appleCancelled = exception.isCancelled()
                callback.onError(if (appleCancelled) AppleLoginCancelledException() else exception)
            }
        })
    }

    private fun handleResult(result: AuthResult) {
        // The credential must be an OAuthCredential, and subtitle is written before onSuccess so
        // the callback can already read the token.
        result.credential.let { (it as OAuthCredential).run { appleAccount.subtitle = this.idToken } }
        callback.onSuccess()
    }

    /**
     * The match is case-sensitive and uses the single-l spelling: "operation was canceled"
     * matches, while "Cancelled" does not.
     */
    private fun Exception.isCancelled() = message?.contains("canceled") ?: false

    /**
     * Each signIn task completes once, so each call ends in either onSuccess or onError.
     */
    interface AppleAuthCallback {
        fun onSuccess()
        fun onError(exception: Exception)
    }

}
