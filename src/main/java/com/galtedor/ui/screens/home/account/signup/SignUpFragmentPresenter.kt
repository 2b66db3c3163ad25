/*
 * Drives the sign-up form. It keeps trimmed name, email and password fields and re-derives the
 * submit state after each change. A chosen sign-up option goes either to the social sign-in flows
 * inherited from AuthFragmentPresenter or to an email sign-up run through signUpTask. Both paths
 * end in onSignInResult, which maps errors to view messages or navigates on success.
 * dismissLoadingState is the full re-render used throughout. signUpTask is restored in start,
 * cancelled in stop and released only when the view is not changing configuration.
 */
package com.galtedor.ui.screens.home.account.signup

import androidx.navigation.NavOptions
import com.galtedor.GlobalNavDirections
import com.galtedor.HomeNavDirections
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.domain.exception.LoginNotAllowedDueToUploadInProgressException
import com.galtedor.domain.exception.api.AlreadyExistsAccountException
import com.galtedor.domain.interactor.login.SignInWithAppleInteractor
import com.galtedor.domain.interactor.login.SignInWithFacebookInteractor
import com.galtedor.domain.interactor.login.SignInWithGoogleInteractor
import com.galtedor.domain.interactor.login.SignInWithTwitterInteractor
import com.galtedor.domain.interactor.signup.SignUpInteractor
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
import com.xmartlabs.swissknife.core.extensions.exhaustive

internal class SignUpFragmentPresenter(
    navigationMode: NavigationSignUpMode,
    rxCache: RxCache,
    twitterAccount: TwitterAccount,
    facebookAccount: FacebookAccount,
    googleAccount: GoogleAccount,
    appleAccount: AppleAccount,
    private val signUpInteractor: SignUpInteractor,
    internetConnectivityTracker: InternetConnectivityTracker,
    signInWithFacebookInteractor: SignInWithFacebookInteractor,
    signInWithGoogleInteractor: SignInWithGoogleInteractor,
    signInWithTwitterInteractor: SignInWithTwitterInteractor,
    signInWithAppleInteractor: SignInWithAppleInteractor,
    router: HomeRouter
) : AuthFragmentPresenter<SignUpView, SignUpPresenter.SignUpFragmentViewState, HomeRouter>(
    rxCache,
    twitterAccount,
    facebookAccount,
    googleAccount,
    appleAccount,
    internetConnectivityTracker,
    signInWithFacebookInteractor,
    signInWithGoogleInteractor,
    signInWithTwitterInteractor,
    signInWithAppleInteractor,
    router
),
    SignUpPresenter {
    /**
     * Fixed at true and returned unchanged by shouldStayLoggedIn().
     */
    private val shouldStayLoggedIn: Boolean = true

    private val navigationMode: NavigationSignUpMode = navigationMode

    private var firstName: String = ""

    private var lastName: String = ""

    private var password: String = ""

    private var email: String = ""

    /**
     * Folded into the loading flag in dismissLoadingState; start and onSignInResult reset it to
     * false.
     */
    private var signingUp = false

    private val logger = LogManager.instance.get("SignUpFragmentPresenter")

    override fun start() {
        super.start()
        // Restore runs before dismissLoadingState because the re-render reads signUpTask.isRunning
        // to decide the loading indicator.
        signUpTask.restore()
        signingUp = false
        dismissLoadingState()
    }

    override fun stop() {
        super.stop()
        // Stop cancels the running email sign-up, while setChangingConfig(false) releases the task
        // entirely.
        signUpTask.cancel()
    }

    fun startTwitterSignUp() = signInWithTwitter()

    /**
     * Values are trimmed before comparison, so typing "abc " after "abc" leaves the field
     * unchanged and skips the submit-state update.
     */
    override fun onPasswordChanged(password: String) = updateField(this::password, password.trim())

    override fun onEmailChanged(email: String) = updateField(this::email, email.trim())

    override fun onFirstNameChanged(firstName: String) = updateField(this::firstName, firstName.trim())

    override fun onLastNameChanged(lastName: String) = updateField(this::lastName, lastName.trim())

    override fun onSignUpClicked() {
        // This does not submit: it only asks the view to offer the EMAIL option, and signup starts
        // when the view calls selectSignUpOption(EMAIL). Taps while an email sign-up runs or the
        // form is invalid are ignored.
        if (isFormValid() && !signUpTask.isRunning) {
            ui.showSignUpOption(SignUpOption.EMAIL)
        }
    }

    override fun onCancelClicked() {
        // setPopUpTo with inclusive false clears everything above homeFragment but keeps
        // homeFragment itself on the back stack.
        getRouter().navigate(
            HomeNavDirections.homeAction(),
            NavOptions.Builder()
                .setPopUpTo(R.id.homeFragment, false)
                .build()
        )
    }

    override fun onTermsClicked() {
        getRouter().navigate(GlobalNavDirections.termsOfUse())
        ui.setLoadingDialogShown(true)
    }

    override fun onPrivacyClicked() {
        getRouter().navigate(GlobalNavDirections.privacyPolicy())
        ui.setLoadingDialogShown(true)
    }

    override fun shouldStayLoggedIn(): Boolean = shouldStayLoggedIn

    /**
     * Only the four form strings are persisted; the running task and the loading flag are not part
     * of the saved state.
     */
    override fun saveViewState(viewState: SignUpPresenter.SignUpFragmentViewState) {
        super.saveViewState(viewState)
        viewState.firstName = firstName
        viewState.lastName = lastName
        viewState.email = email
        viewState.password = password
    }

    override fun restoreViewState(viewState: SignUpPresenter.SignUpFragmentViewState?) {
        super.restoreViewState(viewState)
        // With a null state the fields keep their current values, which start out as empty
        // strings.
        viewState?.let {
            firstName = viewState.firstName
            lastName = viewState.lastName
            email = viewState.email
            password = viewState.password
        }
    }

    /**
     * Whichever option is chosen, setLoadingDialogShown(false) and a full re-render follow.
     */
    override fun selectSignUpOption(signUpOption: SignUpOption) {
        (when (signUpOption) {
                SignUpOption.APPLE -> signInWithApple()
                SignUpOption.FACEBOOK -> signInWithFacebook()
                SignUpOption.GOOGLE -> signInWithGoogle()
                SignUpOption.EMAIL -> submitSignUpWithEmail()
                SignUpOption.TWITTER -> startTwitterSignUp()
            }).exhaustive
        ui.setLoadingDialogShown(false)
        dismissLoadingState()
    }

    override fun onAlreadyHaveAccountClicked() {
        // The current navigationMode is forwarded so the log-in screen receives the same mode this
        // screen was opened with.
        getRouter().navigate(SignUpFragmentDirections.actionToLogIn(navigationMode))
    }

    /**
     * This handler and the three below only ask the view to offer one fixed sign-up option; the
     * actual sign-in starts when the view reports back through selectSignUpOption.
     */
    override fun onSkipClicked() {
        ui.showSignUpOption(SignUpOption.TWITTER)
    }

    override fun onLoginClicked() {
        ui.showSignUpOption(SignUpOption.GOOGLE)
        ui.setLoadingDialogShown(false)
    }

    override fun onForgotPasswordClicked() {
        ui.showSignUpOption(SignUpOption.FACEBOOK)
        ui.setLoadingDialogShown(false)
    }

    override fun onRegisterClicked() {
        ui.showSignUpOption(SignUpOption.APPLE)
        ui.setLoadingDialogShown(false)
    }

    private fun submitSignUpWithEmail() {
        // The data class snapshots the current fields, so edits made while the request runs do not
        // change what is sent.
        signUpTask.execute(SignUpWithEmail(email, password, firstName, lastName))
    }

    /**
     * Each part must pass. An empty first or last name, an email rejected by isValidEmail, or a
     * bad password disables submit.
     */
    private fun isFormValid(): Boolean =
        firstName.isNotEmpty() &&
            lastName.isNotEmpty() &&
            email.isValidEmail() &&
            isPasswordValid()

    /**
     * Accepts lengths 6 through 16 after trimming. "abc12" (5) fails, "abc123" (6) passes, and a
     * 17-character password fails.
     */
    private fun isPasswordValid(): Boolean =
        password.isNotEmpty() && password.length > 5 && password.length < 17

    /**
     * The field is written through a property reference, so one helper serves all four inputs.
     * Submit enablement is recomputed only on an actual change.
     */
    private fun updateField(field: KMutableProperty0<String>, value: String) {
        if (value != field.get()) {
            field.set(value)
            ui.setSubmitEnabled(isFormValid())
        }
    }

    private data class SignUpWithEmail(
        val email: String,
        val password: String,
        val firstName: String,
        val lastName: String
    )

    /**
     * The request lambda switches results to the main thread, so the success and failure callbacks
     * below can update the view directly.
     */
    private val signUpTask: AsyncTask<User, SignUpWithEmail> =
        AsyncTask("SignUpFragmentPresenter.SignUpWithEmail",
            rxCache,
            {
                /**
                 * Only email, password and the two names carry values; the other eight LogoutParams
                 * fields are empty strings.
                 */
                signUpInteractor.execute(
                    SignUpInteractor.SignUpParams(
                        it.email,
                        it.password,
                        it.firstName,
                        it.lastName,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                )
                    .observeOn(AndroidSchedulers.mainThread())
            },
            {
                // Success and failure both funnel into onSignInResult, the same handler the social
                // sign-in flows use.
                onSignInResult(it, null)
            },
            {
                logger.error(it, "Failed to sign up with email")
                onSignInResult(null, it)
            }
        )

    /**
     * Errors are mapped by type, checked in order, with anything unmatched shown as login
     * required. If both arguments are null, only signingUp is reset and nothing is re-rendered.
     */
    override fun onSignInResult(loggedUser: User?, error: Throwable?) {
        signingUp = false
        if (error != null) {
            when (error) {
                is IOException -> {
                    ui.showNetworkError()
                }
                is AlreadyExistsAccountException -> {
                    ui.showAccountExistsError()
                }
                is LoginNotAllowedDueToUploadInProgressException -> {
                    ui.showLoggedIn()
                }
                else -> ui.showLoginRequired()
            }
            dismissLoadingState()
        }

        // On success the screen re-renders first, then the router navigates with the original
        // navigationMode.
        if (loggedUser != null) {
            dismissLoadingState()
            getRouter().navigateToSignUp(navigationMode)
        }
    }

    /**
     * Pushes every field, the submit state and the loading state to the view. It does nothing
     * while no UI is attached.
     */
    override fun dismissLoadingState() {
        if (hasUi()) {
            val view = ui
            view.setNavigationMode(navigationMode)
            view.setFirstName(firstName)
            view.setLastName(lastName)
            view.setEmail(email)
            view.setPassword(password)
            view.setSubmitEnabled(isFormValid())
            // The spinner shows if any source is busy. For example, an idle email task with a
            // running social sign-in still reports loading as true.
            view.setLoading(isSignInTaskRunning() || signUpTask.isRunning || signingUp)
        }
    }

    /**
     * Returns the Boolean result of the router's navigateUp call.
     */
    override fun isLoggedIn(): Boolean = getRouter().navigateUp()

    override fun setChangingConfig(changingConfig: Boolean) {
        super.setChangingConfig(changingConfig)
        // Releasing is skipped during a configuration change so the email task can be restored by
        // the next start.
        if (!changingConfig) {
            signUpTask.release()
        }
    }
}
