/*
 * Drives the email log-in screen. It keeps the typed email and password, enables sign-in once they
 * form a valid pair, and runs the email sign-in as an AsyncTask whose result comes back through
 * onSignInResult. Social sign-in comes from the AuthFragmentPresenter base, and
 * dismissLoadingState reflects both the base's task and this one when it redraws the view. The
 * email, password and lastError fields are copied into LogInState on save and read back on
 * restore, so the form and its last error survive recreation.
 */
package com.galtedor.ui.screens.home.account.login

import com.galtedor.core.log.LogManager
import com.galtedor.domain.exception.LoginNotAllowedDueToUploadInProgressException
import com.galtedor.domain.exception.api.InvalidEmailOrPasswordException
import com.galtedor.domain.interactor.login.SignInWithAppleInteractor
import com.galtedor.domain.interactor.login.SignInWithEmailInteractor
import com.galtedor.domain.interactor.login.SignInWithFacebookInteractor
import com.galtedor.domain.interactor.login.SignInWithGoogleInteractor
import com.galtedor.domain.interactor.login.SignInWithTwitterInteractor
import com.galtedor.domain.model.user.User
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.social.account.apple.AppleAccount
import com.galtedor.social.account.facebook.FacebookAccount
import com.galtedor.social.account.google.GoogleAccount
import com.galtedor.social.account.twitter.TwitterAccount
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.account.auth.AuthFragmentPresenter
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.extensions.isValidEmail
import com.galtedor.ui.utils.tasks.AsyncTask
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import kotlin.reflect.KMutableProperty0

class LogInFragmentPresenter(
    private val navigationMode: NavigationSignUpMode,
    twitterAccount: TwitterAccount,
    facebookAccount: FacebookAccount,
    googleAccount: GoogleAccount,
    appleAccount: AppleAccount,
    private val rxCache: RxCache,
    internetConnectivityTracker: InternetConnectivityTracker,
    signInWithFacebookInteractor: SignInWithFacebookInteractor,
    signInWithGoogleInteractor: SignInWithGoogleInteractor,
    signInWithTwitterInteractor: SignInWithTwitterInteractor,
    private val signInWithEmailInteractor: SignInWithEmailInteractor,
    signInWithAppleInteractor: SignInWithAppleInteractor,
    router: HomeRouter
    ) : AuthFragmentPresenter<LogInView, LogInPresenter.LogInState, HomeRouter>(
        rxCache, twitterAccount, facebookAccount, googleAccount, appleAccount, internetConnectivityTracker,
        signInWithFacebookInteractor, signInWithGoogleInteractor, signInWithTwitterInteractor,
        signInWithAppleInteractor, router
    ), LogInPresenter {

    private val log = LogManager.instance.get("LogInFragmentPresenter")
    /**
     * The task is built at construction, so it already exists when start calls restore on it.
     */
    private val signInTask = createSignInWithEmailTask()

    private var email = ""
    private var password = ""

    private var signInEnabled = false
    /**
     * Holds the last sign-in failure. It is cleared when a field changes or a new attempt starts,
     * and it is kept in the saved state.
     */
    private var lastError: Throwable? = null

    private fun createSignInWithEmailTask(): AsyncTask<User, Pair<String, String>> {
        // The creator receives the (email, password) pair passed to execute. observeOn moves the
        // result to the main thread, so onSuccess and onError can touch the view.
        return AsyncTask("LoginFragmentPresenter.SignInWithEmail", rxCache,
            creator = { loginAndPassword ->
                signInWithEmailInteractor.execute(
                    com.galtedor.domain.interactor.login.SignInWithEmailInteractor.EmailLoginParams(
                        loginAndPassword.first,
                        loginAndPassword.second
                    )
                )
                    .observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = {
                onSignInResult(it, null)
            },
            onError = {
                log.error(it, "Failed to log in with Galtedor account")
                onSignInResult(null, it)
            }
        )
    }

    override fun onRegisterClicked() = openSignUp()

    override fun onForgotPasswordClicked() = router.navigate(LogInFragmentDirections.actionLogInToResetPassword())

    override fun onLoginClicked() = onSignInClicked()

    /**
     * Skipping hands this screen's navigation mode straight to the router's toSignUp.
     */
    override fun onSkipClicked() = router.toSignUp(navigationMode)

    override fun onEmailChanged(email: String) =
        updateField(this::email, email.trim())

    override fun onPasswordChanged(password: String) =
        updateField(this::password, password.trim())

    override fun openSignUp() = router.navigate(LogInFragmentDirections.actionLogInToSignUp(navigationMode))

    override fun isLoggedIn() = router.back()

    override fun onSignInClicked() {
        // Taps are ignored while the form is invalid or an email sign-in is already running, so a
        // double tap starts only one request.
        if (isFormValid(email, password) && !signInTask.isRunning) {
            lastError = null
            signInTask.execute(Pair(email, password))
            // The view is redrawn right after execute, so it reflects the task's current running
            // state.
            dismissLoadingState()
        }
    }

    override fun restoreViewState(pState: LogInPresenter.LogInState?) {
        super.restoreViewState(pState)

        // A null state leaves the current fields as they are.
        if (pState != null) {
            email = pState.email
            password = pState.password
            lastError = pState.error
        }
    }

    override fun saveViewState(state: LogInPresenter.LogInState) {
        super.saveViewState(state)
        fillState(state)
    }

    override fun start() {
        super.start()
        // restore runs before the refresh, so setLoading reads the task's running state after it
        // has been restored.
        signInTask.restore()
        dismissLoadingState()
    }

    override fun shouldStayLoggedIn() = signInEnabled

    override fun dismissLoadingState() {
        // Without an attached view the refresh is skipped; the next start redraws the view from
        // these fields.
        if (hasUi()) {
            val ui = requireUi()
            ui.apply {
                setEmail(email)
                setPassword(password)
                setSignInEnabled(isFormValid(email, password))
                // Loading shows while either the inherited isSignInTaskRunning check or this
                // presenter's email task reports that it is running.
                setLoading(isSignInTaskRunning() || signInTask.isRunning)
            }
        }
    }

    override fun onSignInResult(user: User?, error: Throwable?) {
        if (error != null) {
            lastError = error
            // For example, an IOException shows the network error and rejected credentials show
            // the credentials error. Any type not listed here falls through to showLoginRequired.
            when (error) {
                is LoginNotAllowedDueToUploadInProgressException -> requireUi().showLoggedIn()
                is IOException -> requireUi().showNetworkError()
                is InvalidEmailOrPasswordException -> requireUi().showInvalidCredentialsError()
                else -> requireUi().showLoginRequired()
            }
            dismissLoadingState()
        }

        // On success the view is redrawn, then the router is sent to sign-up with this screen's
        // navigation mode.
        if (user != null) {
            dismissLoadingState()
            router.toSignUp(navigationMode)
        }
    }

    // Stores a changed field value, clears the last error and refreshes the sign-in button state
    private fun updateField(property: KMutableProperty0<String>, newValue: String) {
        // Equal values are ignored, so re-sending unchanged text keeps lastError and skips the
        // redraw.
        if (newValue != property.get()) {
            property.set(newValue)
            lastError = null
            requireUi().setSignInEnabled(isFormValid(email, password))
        }
    }

    private fun isFormValid(email: String, password: String) =
        email.isValidEmail() && password.isNotEmpty()

    /**
     * Copies the form fields and the last error so LogInStateSaver can write them to a Bundle.
     */
    private fun fillState(state: LogInPresenter.LogInState) {
        state.apply {
            this.email = this@LogInFragmentPresenter.email
            this.password = this@LogInFragmentPresenter.password
            this.error = lastError
        }
    }
}
