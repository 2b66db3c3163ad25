/*
 * Drives Google Sign-In from a fragment and hands either the ID token or an error to
 * GoogleAuthCallback. startSignIn launches the sign-in intent under RC_SIGN_IN. The host must
 * forward its onActivityResult calls here so the matching result is parsed, and results with any
 * other request code are ignored. Status 12501 is reported as GoogleLoginCancelledException, and
 * other failures are passed through as they are.
 */
package com.galtedor.ui.utils.auth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.galtedor.R
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.domain.exception.social.GoogleLoginCancelledException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GoogleAuthHelper(private val callback: GoogleAuthCallback) {

    private val logger: Logger = LogManager.instance["GoogleAuth"]

    private fun buildSignInIntent(context: Context): Intent {
        val gsoBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).apply {
            // Requesting an ID token for this web client id is what fills idToken in the account
            // read in onActivityResult.
            requestIdToken(context.getString(R.string.google_web_client_id))
            requestEmail()
        }
        return GoogleSignIn.getClient(context, gsoBuilder.build()).signInIntent
    }

    // 12501: sign-in was cancelled by the user
    private fun Exception.isCancelled() = (this as ApiException).statusCode == 12501

    fun startSignIn(fragment: Fragment) {
        val context = fragment.requireContext()
        val signInIntent = buildSignInIntent(context)
        fragment.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws the ApiException when sign-in failed, and the catch below turns
                // it into onError.
                val account = task.getResult(ApiException::class.java)!!
                callback.onSuccess(account.idToken!!)
            } catch (e: Exception) {
                val googleCancelled = e.isCancelled()
                // The callback is told first, and the original exception is logged even when it
                // was mapped to the cancelled exception.
                callback.onError(if (googleCancelled) GoogleLoginCancelledException() else e)
                logger.warning(e, "Google sign in error")
            }
        }
    }

    interface GoogleAuthCallback {
        fun onSuccess(idToken: String)
        fun onError(exception: Exception)
    }

    companion object {
        /**
         * The same code is used to launch the intent and to recognise its result.
         */
        private const val RC_SIGN_IN = 10100
    }

}
