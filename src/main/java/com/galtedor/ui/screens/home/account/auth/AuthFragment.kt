/*
 * Drives one-tap sign-in through Twitter, Google, Apple and Facebook for any screen built on a
 * presenter of type AuthPresenterContract. The presenter calls the start*Login methods, and each
 * one hands control to a helper or to the Facebook LoginManager. Each provider's outcome comes
 * back through a private listener object, which reports a success flag and an optional error to
 * the matching presenter on*SignInResult method. Activity results and lifecycle events must be
 * forwarded to the helpers so that they can finish their flows and keep their state.
 */
package com.galtedor.ui.screens.home.account.auth

import android.content.Intent
import android.os.Bundle
import com.galtedor.App
import com.galtedor.Config
import com.galtedor.R
import com.galtedor.domain.exception.social.FacebookLoginCancelledException
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.ui.screens.base.ActivityResultHandler
import com.galtedor.ui.screens.base.BaseMvpContract.ErrorType
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.utils.auth.AppleAuthHelper
import com.galtedor.ui.utils.auth.identifyTwitterException
import com.galtedor.ui.utils.auth.GoogleAuthHelper
import com.galtedor.ui.utils.auth.TwitterAuthHelper
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.twitter.sdk.android.core.TwitterException
import org.koin.android.ext.android.inject
import androidx.viewbinding.ViewBinding

abstract class AuthFragment<V : ViewBinding, U : AuthView, S : Any, P : AuthPresenterContract<U, S>> :
    ViewBindingScreenFragment<V, U, S, P>(), AuthView, ActivityResultHandler {

    /**
     * Both Facebook objects come from Koin, and the callback manager is the one that later
     * receives the activity results.
     */
    private val facebookCallbackManager by inject<CallbackManager>()
    private val loginManager by inject<LoginManager>()

    /**
     * The helper is lazy because twitterListener is declared further down, so an eager initializer
     * would run before that property is set and would capture null.
     */
    private val twitterAuthHelper: TwitterAuthHelper by lazy {
        TwitterAuthHelper(twitterListener)
    }

    private val googleAuthHelper: GoogleAuthHelper by lazy {
        GoogleAuthHelper(googleListener)
    }

    private val appleAuthHelper: AppleAuthHelper by lazy {
        // The Apple helper also takes the app-wide appleAccount from App.instance.
        AppleAuthHelper(appleListener, App.instance.appleAccount)
    }

    private val twitterListener = object : TwitterAuthHelper.TwitterAuthCallback {
        override fun onSuccess() {
            presenter.onTwitterSignInResult(true, null)
        }

        override fun onError(error: TwitterException) {
            // Before the error reaches the presenter, identifyTwitterException converts it into
            // the form the presenter expects.
            presenter.onTwitterSignInResult(false, error.identifyTwitterException())
        }
    }

    private val googleListener = object : GoogleAuthHelper.GoogleAuthCallback {
        // The clientId is ignored, so the presenter only learns whether the sign-in succeeded.
        override fun onSuccess(clientId: String) {
            presenter.onGoogleSignInResult(true, null)
        }

        override fun onError(error: Exception) {
            presenter.onGoogleSignInResult(false, error)
        }
    }

    private val appleListener = object : AppleAuthHelper.AppleAuthCallback {
        override fun onSuccess() {
            presenter.onAppleSignInResult(true, null)
        }

        override fun onError(error: Exception) {
            presenter.onAppleSignInResult(false, error)
        }
    }

    private val facebookCallback = object : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult?) {
            presenter.onFacebookSignInResult(true, null)
        }

        // A cancel is reported as a failure, and FacebookLoginCancelledException lets the
        // presenter tell it apart from a real error.
        override fun onCancel() {
            presenter.onFacebookSignInResult(false, FacebookLoginCancelledException())
        }

        override fun onError(error: FacebookException) {
            presenter.onFacebookSignInResult(false, error)
        }
    }

    override val softInputMode: Int? get() = 32

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate links facebookCallback to facebookCallbackManager before any
        // login starts, so the later onActivityResult calls reach it.
        loginManager.registerCallback(facebookCallbackManager, facebookCallback)
    }

    override fun onStart() {
        super.onStart()
        // The Twitter helper's resume and pause calls follow the fragment's start and stop.
        twitterAuthHelper.onResume()
    }

    override fun onStop() {
        super.onStop()
        twitterAuthHelper.onPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This restores any Twitter state that onSaveInstanceState wrote into the bundle.
        twitterAuthHelper.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        twitterAuthHelper.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to all three of these receivers, whatever its request code.
        twitterAuthHelper.onActivityResult(requestCode, resultCode, data)
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        googleAuthHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This route forwards results to the Twitter helper only and returns that helper's Boolean.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        twitterAuthHelper.onActivityResult(requestCode, resultCode, data)

    override fun setLoading(isLoading: Boolean) = showLoading(isLoading)

    override fun startTwitterLogin() {
        twitterAuthHelper.authorize(requireActivity())
    }

    override fun startFacebookLogin() {
        // The Facebook login asks for the read permissions listed in Config.instagramScopes.
        loginManager.logInWithReadPermissions(this, Config.instagramScopes)
    }

    override fun startAppleLogin() {
        appleAuthHelper.signIn(requireActivity())
    }

    override fun startGoogleLogin() {
        googleAuthHelper.startSignIn(this)
    }

    override fun showLoginError(loginSource: LoginSource, error: Throwable?) {
        // Each social source maps to its own error message; for example, GOOGLE selects
        // login_error_one_click_google.
        val resId = when (loginSource) {
            LoginSource.FACEBOOK -> R.string.login_error_one_click_facebook
            LoginSource.APPLE -> R.string.login_error_one_click_apple
            LoginSource.GOOGLE -> R.string.login_error_one_click_google
            LoginSource.TWITTER -> R.string.login_error_one_click_twitter
            // GALTEDOR and GUEST have no matching message here, so passing either one throws.
            LoginSource.GALTEDOR, LoginSource.GUEST -> throw IllegalStateException("Login type has not a related sdk")
        }

        // The chosen message is shown as a GENERAL error together with the original throwable, and
        // 0 is passed as the second argument.
        showError(
            ErrorType.GENERAL,
            0,
            getString(resId),
            error
        )
    }
}
