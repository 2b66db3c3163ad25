/*
 * Drives social sign-in for an account screen through Apple, Facebook, Google and Twitter. For
 * each provider, a signInWith method does one of three things: it runs that provider's sign-in
 * task with tokens the account object already holds, asks the view to start the provider's own
 * login when the device is online, or shows an offline error. The view reports back through the
 * matching on…SignInResult callback, which calls the same signInWith method again on success. Each
 * task's result or error reaches the subclass's onSignInResult on the Android main thread. Tasks
 * are built once in the constructor, restored in start, cancelled in stop and disposed only when
 * setChangingConfig receives false.
 */
package com.galtedor.ui.screens.home.account.auth

import com.galtedor.App
import com.galtedor.social.account.apple.AppleAccount
import com.galtedor.social.account.facebook.FacebookAccount
import com.galtedor.social.account.google.GoogleAccount
import com.galtedor.social.account.twitter.TwitterAccount
import com.galtedor.core.log.LogManager
import com.galtedor.domain.interactor.login.SignInWithGoogleInteractor
import com.galtedor.domain.interactor.login.SignInWithAppleInteractor
import com.galtedor.domain.interactor.login.SignInWithFacebookInteractor
import com.galtedor.domain.interactor.login.SignInWithTwitterInteractor
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.user.User
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.Router
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.tasks.AsyncTask
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.UnknownHostException

/**
 * Subclasses supply the stay-logged-in choice, the handling of each sign-in outcome and how the
 * loading state is cleared. The router is handed to the base presenter as a HomeRouter.
 */
abstract class AuthFragmentPresenter<
    U : AuthView,
    S : Any,
    R : Router
  >
  (
  private val rxCache: RxCache,
  private val twitterAccount: TwitterAccount,
  private val facebookAccount: FacebookAccount,
  private val googleAccount: GoogleAccount,
  private val appleAccount: AppleAccount,
  private val internetConnectivityTracker: InternetConnectivityTracker,
  private val signInWithFacebookInteractor: SignInWithFacebookInteractor,
  private val signInWithGoogleInteractor: SignInWithGoogleInteractor,
  private val signInWithTwitterInteractor: SignInWithTwitterInteractor,
  private val signInWithAppleInteractor: SignInWithAppleInteractor,
  router: HomeRouter
) : BaseMvpPresenter<U, S, HomeRouter>(router), AuthPresenterContract<U, S> {
  private val logger = LogManager.instance.get("AuthFragmentPresenter")
  // One task per provider. The first type argument is the emitted User, the second is the input
  // the task is executed with, either a single token or a pair of strings.
  private val twitterSignInTask: AsyncTask<User, Pair<String, String>>
  private val facebookSignInTask: AsyncTask<User, String>
  private val googleSignInTask: AsyncTask<User, String>
  private val appleSignInTask: AsyncTask<User, Pair<String, String>>

  // The creator lambdas call shouldStayLoggedIn only when they run, not here, so an overriding
  // subclass is not queried while the base constructor is still running.
  init {
    twitterSignInTask = createSignInWithTwitterTask()
    facebookSignInTask = createSignInWithFacebookTask()
    googleSignInTask = createSignInWithGoogleTask()
    appleSignInTask = createSignInWithAppleTask()
  }

  protected abstract fun shouldStayLoggedIn(): Boolean
  protected abstract fun onSignInResult(result: User?, throwable: Throwable?)
  protected abstract fun dismissLoadingState()
  private fun createSignInWithAppleTask(): AsyncTask<User, Pair<String, String>> {
    // Destructures the pair into the Apple id token and a second string that is sent as fullName.
    // observeOn moves delivery to the main thread, so onSuccess and onError may touch the view.
    return AsyncTask(
      taskName = "LoginFragmentPresenter.SignInWithApple",
      taskTracker = rxCache,
      creator = { (authToken, email) ->
        signInWithAppleInteractor.execute(
          SignInWithAppleInteractor.SocialLoginParams(
            accountIdToken = authToken,
            mergeGuest = shouldStayLoggedIn(),
            fullName = email
          )
        ).observeOn(AndroidSchedulers.mainThread())
      },
      onSuccess = { onSignInResult(result = it, throwable = null) },
      onError = { throwable ->
        logger.error(throwable, "Failed to log in with apple")
        onSignInResult(result = null, throwable = throwable)
      }
    )
  }
  private fun createSignInWithFacebookTask(): AsyncTask<User, String> {
    // The single string is the Facebook access token. keepSession takes whatever
    // shouldStayLoggedIn returns at the moment the creator runs.
    return AsyncTask(
      taskName = "LoginFragmentPresenter.SignInWithFacebook",
      taskTracker = rxCache,
      creator = { facebookToken ->
        signInWithFacebookInteractor.execute(
          params = SignInWithFacebookInteractor.TokenLoginParams(
            accessToken = facebookToken,
            keepSession = shouldStayLoggedIn()
          )
        ).observeOn(AndroidSchedulers.mainThread())
      },
      onSuccess = { onSignInResult(result = it, throwable = null) },
      onError = { throwable ->
        logger.error(throwable, "Failed to log in with facebook")
        onSignInResult(result = null, throwable = throwable)
      }
    )
  }
  private fun createSignInWithGoogleTask(): AsyncTask<User, String> {
    // The Google idToken from signInWithGoogle is sent as clientId.
    return AsyncTask(
      taskName = "LoginFragmentPresenter.SignInWithGoogle",
      taskTracker = rxCache,
      creator = { token ->
        signInWithGoogleInteractor.execute(
          params = SignInWithGoogleInteractor.ClientIdLoginParams(
            clientId = token,
            keepSession = shouldStayLoggedIn()
          )
        ).observeOn(AndroidSchedulers.mainThread())
      },
      onSuccess = { onSignInResult(result = it, throwable = null) },
      onError = { throwable ->
        logger.error(throwable, "Failed to log in with google")
        onSignInResult(result = null, throwable = throwable)
      }
    )
  }
  private fun createSignInWithTwitterTask(): AsyncTask<User, Pair<String, String>> {
    // The pair's first element becomes accessToken and its second becomes secretToken.
    return AsyncTask(
      taskName = "LoginFragmentPresenter.SignInWithTwitter",
      taskTracker = rxCache,
      creator = { (authToken, authTokenSecret) ->
        signInWithTwitterInteractor.execute(
          params = SignInWithTwitterInteractor.TwoTokenLoginParams(
            accessToken = authToken,
            secretToken = authTokenSecret,
            keepSession = shouldStayLoggedIn()
          )
        ).observeOn(AndroidSchedulers.mainThread())
      },
      onSuccess = { onSignInResult(result = it, throwable = null) },
      onError = { throwable ->
        logger.error(throwable, "Failed to log in with twitter")
        onSignInResult(result = null, throwable = throwable)
      }
    )
  }
  // On success, calling signInWithFacebook again runs the task with the stored token, provided the
  // account now reports active. On failure the error goes to showLoginError tagged FACEBOOK.
  override fun onFacebookSignInResult(loginSucceeded: Boolean, throwable: Throwable?) {
    if (loginSucceeded)
      signInWithFacebook()
    else
      requireUi().showLoginError(LoginSource.FACEBOOK, throwable)
  }
  // Same pattern as the Facebook callback, with TWITTER as the error source.
  override fun onTwitterSignInResult(loginSucceeded: Boolean, throwable: Throwable?) {
    if (loginSucceeded)
      signInWithTwitter()
    else
      requireUi().showLoginError(LoginSource.TWITTER, throwable)
  }
  override fun onAppleSignInResult(loginSucceeded: Boolean, throwable: Throwable?) {
    if (loginSucceeded)
      signInWithApple()
    else
      requireUi().showLoginError(LoginSource.APPLE, throwable)
  }
  override fun onGoogleSignInResult(loginSucceeded: Boolean, throwable: Throwable?) {
    if (loginSucceeded)
      signInWithGoogle()
    else
      requireUi().showLoginError(LoginSource.GOOGLE, throwable)
  }
  // Disposal is skipped while the configuration is changing, so running sign-ins survive a
  // recreated view. A false value ends all four tasks.
  override fun setChangingConfig(changingConfig: Boolean) {
    super.setChangingConfig(changingConfig)
    if (!changingConfig) {
      googleSignInTask.dispose()
      facebookSignInTask.dispose()
      twitterSignInTask.dispose()
      appleSignInTask.dispose()
    }
  }
  // True while any one of the four tasks is running.
  protected fun isSignInTaskRunning(): Boolean {
    return appleSignInTask.isRunning ||
           facebookSignInTask.isRunning ||
           googleSignInTask.isRunning ||
           twitterSignInTask.isRunning
  }
  // Calls restore on each task after the base start. stop mirrors this by calling cancel on each.
  override fun start() {
    super.start()

    facebookSignInTask.restore()
    googleSignInTask.restore()
    twitterSignInTask.restore()
    appleSignInTask.restore()
  }
  override fun stop() {
    super.stop()

    facebookSignInTask.cancel()
    googleSignInTask.cancel()
    twitterSignInTask.cancel()
    appleSignInTask.cancel()
  }
  // Example cases: an active account with an idle task executes with (idToken, subtitle); an
  // active account with a running task sends no second request; an inactive account while online
  // makes the view start Apple login; an inactive account while offline gets a GENERAL error with
  // the device_offline message. The !! assumes an active account holds both strings, otherwise it
  // throws NullPointerException.
  protected fun signInWithApple() {
    dismissLoadingState()

    if (appleAccount.isActive) {
      when (appleSignInTask.isRunning) {
        true -> Unit
        false -> appleSignInTask.execute(Pair(appleAccount.idToken!!, appleAccount.subtitle!!))
      }

      dismissLoadingState()
    } else if (internetConnectivityTracker.isInternetConnected()) {
      requireUi().startAppleLogin()
    } else {
      requireUi().showError(
        BaseMvpContract.ErrorType.GENERAL,
        0,
        App.instance.applicationContext.getString(com.galtedor.R.string.device_offline_try_again_later),
        UnknownHostException()
      )
    }
  }
  // Same branches as signInWithApple, executing with the single Facebook token.
  protected fun signInWithFacebook() {
    dismissLoadingState()

    if (facebookAccount.isActive) {
      when (facebookSignInTask.isRunning) {
        true -> Unit
        false -> facebookSignInTask.execute(facebookAccount.token!!)
      }

      dismissLoadingState()
    } else if (internetConnectivityTracker.isInternetConnected()) {
      requireUi().startFacebookLogin()
    } else {
      requireUi().showError(
        BaseMvpContract.ErrorType.GENERAL,
        0,
        App.instance.applicationContext.getString(com.galtedor.R.string.device_offline_try_again_later),
        UnknownHostException()
      )
    }
  }
  // Unlike the other providers, this method does not clear the loading state before the check.
  // Only the active-account branch clears it.
  protected fun signInWithGoogle() {
    if (googleAccount.isActive) {
      when (googleSignInTask.isRunning) {
        true -> Unit
        false -> googleSignInTask.execute(googleAccount.idToken!!)
      }

      dismissLoadingState()
    } else if (internetConnectivityTracker.isInternetConnected()) {
      requireUi().startGoogleLogin()
    } else {
      requireUi().showError(
        BaseMvpContract.ErrorType.GENERAL,
        0,
        App.instance.applicationContext.getString(com.galtedor.R.string.device_offline_try_again_later),
        UnknownHostException()
      )
    }
  }
  // Same flow as signInWithApple, but the pair is built as (secret, token), and the offline branch
  // shows the internet_connection_required message instead.
  protected fun signInWithTwitter() {
    dismissLoadingState()

    val twitterAccountActive = twitterAccount.isActive

    if (twitterAccountActive) {
      when (twitterSignInTask.isRunning) {
        true -> Unit
        false -> twitterSignInTask.execute(
          Pair(
            twitterAccount.secret!!,
            twitterAccount.token!!
          )
        )
      }

      dismissLoadingState()
    } else if (!twitterAccountActive) {
      if (internetConnectivityTracker.isInternetConnected()) {
        requireUi().startTwitterLogin()
      } else {
        requireUi().showError(
          BaseMvpContract.ErrorType.GENERAL,
          0,
          App.instance.applicationContext.getString(com.galtedor.R.string.internet_connection_required),
          UnknownHostException()
        )
      }
    }
  }
}
