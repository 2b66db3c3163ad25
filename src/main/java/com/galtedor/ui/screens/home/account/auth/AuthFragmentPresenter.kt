package com.galtedor.ui.screens.home.account.auth

import com.galtedor.App
import com.galtedor.services.async.labeled.Labeled
import com.galtedor.services.async.captioned.Captioned
import com.galtedor.services.async.summarized.Summarized
import com.galtedor.services.async.badged.Badged
import com.galtedor.core.log.LogManager
import com.galtedor.domain.interactor.login.ClientIdLogin
import com.galtedor.domain.interactor.login.SocialLogin
import com.galtedor.domain.interactor.login.TokenLogin
import com.galtedor.domain.interactor.login.TwoTokenLogin
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.user.User
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.MvpMarker
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.tasks.AsyncTask
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.UnknownHostException

abstract class AuthFragmentPresenter<
    U : AuthView,
    S : Any,
    R : MvpMarker
  >
  (
  private val rxCache: RxCache,
  private val twitterAccount: Badged,
  private val facebookAccount: Captioned,
  private val googleAccount: Summarized,
  private val appleAccount: Labeled,
  private val internetConnectivityTracker: InternetConnectivityTracker,
  private val signInWithFacebookInteractor: TokenLogin,
  private val signInWithGoogleInteractor: ClientIdLogin,
  private val signInWithTwitterInteractor: TwoTokenLogin,
  private val signInWithAppleInteractor: SocialLogin,
  router: HomeRouter
) : BaseMvpPresenter<U, S, HomeRouter>(router), AuthPresenterContract<U, S> {
  private val logger = LogManager.getInstance().get("AuthFragmentPresenter")
  private val twitterSignInTask: AsyncTask<User, Pair<String, String>>
  private val facebookSignInTask: AsyncTask<User, String>
  private val googleSignInTask: AsyncTask<User, String>
  private val appleSignInTask: AsyncTask<User, Pair<String, String>>

  // All four tasks are created once per presenter, and each key names its own entry in rxCache, so
  // the keys must stay distinct.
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
    return AsyncTask(
      key = "LoginFragmentPresenter.SignInWithApple",
      rxCache = rxCache,
      intentExecutor = { (authToken, email) ->
        signInWithAppleInteractor.execute(
          SocialLogin.SocialLoginParams(
            authToken = authToken,
            shouldStaySignedIn = shouldStayLoggedIn(),
            email = email
          )
        ).observeOn(AndroidSchedulers.mainThread())
      },
      onEntryReady = { onSignInResult(result = it, throwable = null) },
      onErrorHandled = { throwable ->
        logger.error(throwable, "Failed to log in with apple")
        onSignInResult(result = null, throwable = throwable)
      }
    )
  }
  private fun createSignInWithFacebookTask(): AsyncTask<User, String> {
    return AsyncTask(
      key = "LoginFragmentPresenter.SignInWithFacebook",
      rxCache = rxCache,
      intentExecutor = { facebookToken ->
        signInWithFacebookInteractor.execute(
          params = TokenLogin.TokenLoginParams(
            token = facebookToken,
            shouldStaySignedIn = shouldStayLoggedIn()
          )
        ).observeOn(AndroidSchedulers.mainThread())
      },
      onEntryReady = { onSignInResult(result = it, throwable = null) },
      onErrorHandled = { throwable ->
        logger.error(throwable, "Failed to log in with facebook")
        onSignInResult(result = null, throwable = throwable)
      }
    )
  }
  private fun createSignInWithGoogleTask(): AsyncTask<User, String> {
    return AsyncTask(
      key = "LoginFragmentPresenter.SignInWithGoogle",
      rxCache = rxCache,
      intentExecutor = { token ->
        signInWithGoogleInteractor.execute(
          params = ClientIdLogin.ClientIdLoginParams(
            clientId = token,
            shouldStaySignedIn = shouldStayLoggedIn()
          )
        ).observeOn(AndroidSchedulers.mainThread())
      },
      onEntryReady = { onSignInResult(result = it, throwable = null) },
      onErrorHandled = { throwable ->
        logger.error(throwable, "Failed to log in with google")
        onSignInResult(result = null, throwable = throwable)
      }
    )
  }
  private fun createSignInWithTwitterTask(): AsyncTask<User, Pair<String, String>> {
    return AsyncTask(
      key = "LoginFragmentPresenter.SignInWithTwitter",
      rxCache = rxCache,
      intentExecutor = { (authToken, authTokenSecret) ->
        signInWithTwitterInteractor.execute(
          params = TwoTokenLogin.TwoTokenLoginParams(
            firstToken = authToken,
            secondToken = authTokenSecret,
            shouldStaySignedIn = shouldStayLoggedIn()
          )
        ).observeOn(AndroidSchedulers.mainThread())
      },
      onEntryReady = { onSignInResult(result = it, throwable = null) },
      onErrorHandled = { throwable ->
        logger.error(throwable, "Failed to log in with twitter")
        onSignInResult(result = null, throwable = throwable)
      }
    )
  }
  // On success this calls signInWithFacebook again, which takes the task path if facebookAccount
  // now reports active.
  override fun onFacebookSignInResult(loginSucceeded: Boolean, throwable: Throwable?) {
    if (loginSucceeded)
      signInWithFacebook()
    else
      requireUi<AuthView>().showLoginError(LoginSource.FACEBOOK, throwable)
  }
  override fun onTwitterSignInResult(loginSucceeded: Boolean, throwable: Throwable?) {
    if (loginSucceeded)
      signInWithTwitter()
    else
      requireUi<AuthView>().showLoginError(LoginSource.TWITTER, throwable)
  }
  override fun onAppleSignInResult(loginSucceeded: Boolean, throwable: Throwable?) {
    if (loginSucceeded)
      signInWithApple()
    else
      requireUi<AuthView>().showLoginError(LoginSource.APPLE, throwable)
  }
  override fun onGoogleSignInResult(loginSucceeded: Boolean, throwable: Throwable?) {
    if (loginSucceeded)
      signInWithGoogle()
    else
      requireUi<AuthView>().showLoginError(LoginSource.GOOGLE, throwable)
  }
  // Tasks are disposed only when the screen is really going away. During a configuration change
  // they are kept, so a sign-in already under way can deliver its result once start resumes it.
  override fun setChangingConfig(changingConfig: Boolean) {
    super.setChangingConfig(changingConfig)
    if (!changingConfig) {
      googleSignInTask.dispose()
      facebookSignInTask.dispose()
      twitterSignInTask.dispose()
      appleSignInTask.dispose()
    }
  }
  // Returns true while any of the four sign-in tasks is running.
  protected fun isSignInTaskRunning(): Boolean {
    return appleSignInTask.isRunning() ||
           facebookSignInTask.isRunning() ||
           googleSignInTask.isRunning() ||
           twitterSignInTask.isRunning()
  }
  // Resumes the tasks that stop paused, so work started before a stop is picked up again.
  override fun start() {
    super.start()

    facebookSignInTask.resume()
    googleSignInTask.resume()
    twitterSignInTask.resume()
    appleSignInTask.resume()
  }
  override fun stop() {
    super.stop()

    facebookSignInTask.pause()
    googleSignInTask.pause()
    twitterSignInTask.pause()
    appleSignInTask.pause()
  }
  protected fun signInWithApple() {
    dismissLoadingState()

    // An active account supplies the stored caption and subtitle. Both must be non-null, or the !!
    // throws a NullPointerException before the task runs.
    if (appleAccount.isActive()) {
      // A running task is not run again, so repeated taps while a sign-in is in flight do nothing.
      when (appleSignInTask.isRunning()) {
        true -> Unit
        false -> appleSignInTask.run(Pair(appleAccount.caption!!, appleAccount.subtitle!!))
      }

      dismissLoadingState()
    } else if (internetConnectivityTracker.isInternetConnected()) {
      requireUi<AuthView>().startAppleLogin()
    } else {
      // When offline, an offline message is shown with error code 0, and an UnknownHostException
      // is passed as the cause.
      requireUi<AuthView>().showError(
        BaseMvpContract.ErrorType.GENERAL,
        0,
        App.getInstance().applicationContext.getString(com.galtedor.R.string.device_offline_try_again_later),
        UnknownHostException()
      )
    }
  }
  protected fun signInWithFacebook() {
    dismissLoadingState()

    if (facebookAccount.isActive()) {
      when (facebookSignInTask.isRunning()) {
        true -> Unit
        false -> facebookSignInTask.run(facebookAccount.caption!!)
      }

      dismissLoadingState()
    } else if (internetConnectivityTracker.isInternetConnected()) {
      requireUi<AuthView>().startFacebookLogin()
    } else {
      requireUi<AuthView>().showError(
        BaseMvpContract.ErrorType.GENERAL,
        0,
        App.getInstance().applicationContext.getString(com.galtedor.R.string.device_offline_try_again_later),
        UnknownHostException()
      )
    }
  }
  protected fun signInWithGoogle() {
    // Unlike the other providers, the loading state is dismissed here only on the active-account
    // path.
    if (googleAccount.isActive()) {
      when (googleSignInTask.isRunning()) {
        true -> Unit
        false -> googleSignInTask.run(googleAccount.summary!!)
      }

      dismissLoadingState()
    } else if (internetConnectivityTracker.isInternetConnected()) {
      requireUi<AuthView>().startGoogleLogin()
    } else {
      requireUi<AuthView>().showError(
        BaseMvpContract.ErrorType.GENERAL,
        0,
        App.getInstance().applicationContext.getString(com.galtedor.R.string.device_offline_try_again_later),
        UnknownHostException()
      )
    }
  }
  protected fun signInWithTwitter() {
    dismissLoadingState()

    val twitterAccountActive = twitterAccount.isActive()

    // An active account supplies badge and tag as the two tokens, and neither may be null.
    if (twitterAccountActive) {
      when (twitterSignInTask.isRunning()) {
        true -> Unit
        false -> twitterSignInTask.run(
          Pair(
            twitterAccount.badge!!,
            twitterAccount.tag!!
          )
        )
      }

      dismissLoadingState()
    } else if (!twitterAccountActive) {
      // Without an active account, login starts only when the device reports an internet
      // connection. Otherwise an error is shown.
      if (internetConnectivityTracker.isInternetConnected()) {
        requireUi<AuthView>().startTwitterLogin()
      } else {
        requireUi<AuthView>().showError(
          BaseMvpContract.ErrorType.GENERAL,
          0,
          App.getInstance().applicationContext.getString(2131952009),
          UnknownHostException()
        )
      }
    }
  }
}
