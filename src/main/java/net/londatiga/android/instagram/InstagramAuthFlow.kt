/*
 * Runs the Instagram OAuth sign-in in three steps. startAuthorization opens the AppAuth
 * authorization intent from a fragment. The fragment's activity result is then passed to
 * handleActivityResult, and a returned authorization code is traded for an access token over
 * Retrofit. A successful token response is stored in session before the listener's onSuccess
 * fires, so the listener can read the token right away. For this flow's request code,
 * cancellation, a missing code and network or HTTP failures each end in one listener call.
 */
package net.londatiga.android.instagram

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import net.londatiga.android.instagram.api.InstagramApiProvider
import net.londatiga.android.instagram.model.InstagramAuthResponse
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class InstagramAuthFlow(
    context: Context,
    private val clientId: String,
    private val clientSecret: String,
    private val redirectUri: String
) {
    /**
     * Builds the intent that startAuthorization uses to open the authorization page.
     */
    private val authService = AuthorizationService(context)
    /**
     * Exposed so callers can check isValid and read the token after onSuccess; within this flow it
     * is filled only on the token exchange's success path.
     */
    val session: InstagramSession = InstagramSession(context.applicationContext)

    /**
     * Reports how one authorization attempt ended; the throwable passed to onError may be null
     * when no exception is at hand, such as for an empty token body.
     */
    interface AuthListener {
        fun onSuccess(response: InstagramAuthResponse)
        fun onCancel()
        fun onError(error: Throwable?, message: String?)
    }

    private fun buildAuthRequest(): AuthorizationRequest {
        // Requests the authorization code grant against the fixed Instagram endpoints, with a
        // redirect URI that must match the one later sent in the token exchange.
        val req = AuthorizationRequest.Builder(serviceConfiguration, clientId, "code", Uri.parse(redirectUri))
        req.setScope("user_profile,user_media")
        return req.build()
    }

    /**
     * Trades the one-time code for a token; the outcome reaches the listener asynchronously
     * through enqueue.
     */
    private fun exchangeCode(code: String, listener: AuthListener) {
        InstagramApiProvider.authApi
            .getAccessToken(
                clientId = clientId,
                clientSecret = clientSecret,
                code = code,
                redirectUri = redirectUri
            )
            .enqueue(object:Callback<InstagramAuthResponse> {

                override fun onFailure(
                    call: Call<InstagramAuthResponse?>,
                    t: Throwable
                ) {
                    listener.onError(t, t.message)
                }

                override fun onResponse(
                    call: Call<InstagramAuthResponse?>,
                    response: Response<InstagramAuthResponse?>
                ) {
                    // A 2xx status with an empty body still counts as a failure, so onSuccess is
                    // reached only with a non-null response that has already been saved to the
                    // session.
                    if (response.isSuccessful) {
                        val authResponse = response.body()
                        if (authResponse != null) {
                            session.saveAuthResponse(authResponse)
                            listener.onSuccess(authResponse)
                        } else {
                            listener.onError(null, "Failed to get access token")
                        }
                    } else {
                        // HttpException carries the status code and error body of a non-2xx reply.
                        listener.onError(HttpException(response), "Failed to get access token")
                    }
                }

            })
    }

    /**
     * The result comes back to the fragment's onActivityResult, which must forward it to
     * handleActivityResult.
     */
    fun startAuthorization(fragment: Fragment) {
        fragment.startActivityForResult(
            authService.getAuthorizationRequestIntent(buildAuthRequest()),
            AUTH_REQUEST_CODE
        )
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, listener: AuthListener) {
        // Results for other request codes are ignored without calling the listener, so the host
        // can forward every result here.
        if (requestCode == AUTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val authResponse = AuthorizationResponse.fromIntent(data)
                val code = authResponse?.authorizationCode
                val error = AuthorizationException.fromIntent(data)

                // Both checks are needed: the intent may hold an exception instead of a response,
                // and a response without a code cannot be exchanged.
                if (code != null && error == null) {
                    exchangeCode(code, listener)
                } else {
                    listener.onError(
                        error, "Error getting auth code"
                    )
                }
            } else {
                // A non-OK result code or a missing intent, such as the user backing out, is
                // reported as a cancellation rather than an error.
                listener.onCancel()
            }
        }
    }

    companion object {
        /**
         * Tags the authorization activity so handleActivityResult can tell its result apart from
         * others.
         */
        private const val AUTH_REQUEST_CODE = 26990

        /**
         * Shared by all instances; this token endpoint is the same address that InstagramAuthApi
         * posts to.
         */
        private val serviceConfiguration = AuthorizationServiceConfiguration(
            Uri.parse("https://api.instagram.com/oauth/authorize"),
            Uri.parse("https://api.instagram.com/oauth/access_token")
        )
    }
}
