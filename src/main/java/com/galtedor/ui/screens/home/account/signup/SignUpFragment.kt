/*
 * Runs the sign-up screen by tying a form layout to a presenter built from Koin-resolved
 * dependencies and the navigation mode in the fragment's arguments. Button clicks and edits to the
 * four text fields go to presenter callbacks through the listeners and watchers set up in
 * setupViews. The presenter calls back through the view methods to fill the fields, enable submit,
 * pick texts for the navigation mode, and show dialogs or field errors. The only state the
 * fragment keeps itself is dialogShown, which the presenter writes and setupViews reads.
 */
package com.galtedor.ui.screens.home.account.signup

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import androidx.navigation.fragment.navArgs
import com.galtedor.App
import com.galtedor.R
import com.galtedor.binding.FormScreenBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.base.ActivityResultHandler
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.dialog.NotInternetConnectionDialog
import com.galtedor.ui.screens.dialog.TermsOfServiceAndPrivacyPolicyDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.account.auth.AuthFragment
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode
import com.galtedor.ui.utils.extensions.setSpannableString
import kotlin.jvm.internal.Ref
import org.koin.android.ext.android.get
import com.xmartlabs.swissknife.core.extensions.exhaustive
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.visible

class SignUpFragment : AuthFragment<FormScreenBinding, SignUpView, SignUpPresenter.SignUpFragmentViewState, SignUpPresenter>(), SignUpView, ActivityResultHandler {
    /**
     * Written only by setLoadingDialogShown and read only in setupViews, so when the view is
     * rebuilt while it is true, the forgot-password action runs again.
     */
    private var dialogShown = false

    override fun getUi(): SignUpView = this
    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.SIGNUP

    /**
     * Up navigation does no work here; the result of presenter.isLoggedIn() is returned as this
     * method's result.
     */
    override fun onHomeAsUpClicked() = presenter.isLoggedIn()

    /**
     * Read only in createPresenter, where it supplies the navigation mode the presenter starts
     * with.
     */
    private val navArgs: SignUpFragmentArgs by navArgs()

    override val isDisplayHomeAsUp: Boolean? get() = true

    override fun createBinding(): FormScreenBinding = FormScreenBinding.inflate(layoutInflater)

    /**
     * Each get() resolves its parameter type from Koin; the router cast throws if the host
     * activity is null or is not a HomeRouter.
     */
    override fun createPresenter(): SignUpPresenter = SignUpFragmentPresenter(
        navigationMode = navArgs.navigationMode,
        rxCache = get(),
        twitterAccount = get(),
        facebookAccount = get(),
        googleAccount = get(),
        appleAccount = get(),
        signUpInteractor = get(),
        internetConnectivityTracker = get(),
        signInWithFacebookInteractor = get(),
        signInWithGoogleInteractor = get(),
        signInWithTwitterInteractor = get(),
        signInWithAppleInteractor = get(),
        router = activity as HomeRouter,
    )

    /**
     * Supplies SignUpStateHandler as the store for the SignUpFragmentViewState.
     */
    override fun createMvpFactory(): com.syrabex.android.mvp.ViewStateStorage<SignUpPresenter.SignUpFragmentViewState> =
        SignUpStateHandler()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Watchers, span, listeners and password mode are all attached before the forgot-password
        // replay below can trigger presenter callbacks.
        addTextWatchers()
        setupAlreadyHaveAccountText()
        setupButtons()
        setupPasswordToggle()
        if (dialogShown) {
            presenter.onForgotPasswordClicked()
        }
    }

    private fun showDialogMessage(message: String) {
        ConfirmationDialog(requireContext(), isSmallDialog = true) {
            setMessage(message)
            setButtonText(getString(R.string.common_label_ok))
            setOnConfirmListener {
                dismiss()
            }
        }.show()
    }

    private fun setupAlreadyHaveAccountText() {
        // The label comes from the application's base context, not the fragment's context.
        val locTitle = App.instance.baseContext.resources.getString(R.string.account_create_labelalready)
        val string = SpannableString(locTitle)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                presenter.onAlreadyHaveAccountClicked()
            }

            // Keeps the default link drawing and then forces the underline on.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        // The span runs from 0 to the full length of the same string, so the whole label is
        // clickable; for a 24-character label it covers 0 to 24. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge out of the span.
        string.setSpan(
            clickableSpan,
            0,
            App.instance.baseContext.resources.getString(R.string.account_create_labelalready).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        binding.label.setSpannableString(string)
    }

    private fun setupButtons() {
        with(binding) {
            // primaryButton is the cancel action; setNavigationMode decides whether it is visible.
            submitButton.setOnClickListener { presenter.onSignUpClicked() }
            thirdButton.setOnClickListener { presenter.onLoginClicked() }
            secondButton.setOnClickListener { presenter.onForgotPasswordClicked() }
            fourthButton.setOnClickListener { presenter.onSkipClicked() }
            firstButton.setOnClickListener { presenter.onRegisterClicked() }
            primaryButton.setOnClickListener { presenter.onCancelClicked() }
        }
    }

    private fun setupPasswordToggle() = with(binding) {
        // Only fourthField, the password field, gets password mode.
        fourthField.enablePasswordMode()
    }

    /**
     * Each watcher gets its own new ref, so no skip flag is shared between fields; the password
     * watcher is also the return value.
     */
    private fun addTextWatchers(): TextWatcher = with(binding) {
        // The refs start false, so every change to the four fields is forwarded from the start (the
        // presenter's own writes of an unchanged value fire no change).
        firstField.addTextWatcher(FirstNameWatcher(Ref.BooleanRef(), this@SignUpFragment))
        secondField.addTextWatcher(LastNameWatcher(Ref.BooleanRef(), this@SignUpFragment))
        thirdField.addTextWatcher(EmailWatcher(Ref.BooleanRef(), this@SignUpFragment))
        val passwordWatcher = PasswordWatcher(Ref.BooleanRef(), this@SignUpFragment)
        fourthField.addTextWatcher(passwordWatcher)
        passwordWatcher
    }

    override fun setLoadingDialogShown(isLoading: Boolean) {
        // Only records the flag; nothing is shown or hidden here.
        dialogShown = isLoading
    }

    /**
     * Writing a field fires its watcher, which forwards the new value back to the presenter.
     */
    override fun setPassword(password: String) {
        binding.fourthField.text = password
    }

    override fun setEmail(email: String) {
        binding.thirdField.text = email
    }

    override fun setLastName(lastName: String) {
        binding.secondField.text = lastName
    }

    override fun setFirstName(firstName: String) {
        binding.firstField.text = firstName
    }

    /**
     * The option reaches the presenter only through the positive action; the terms and privacy
     * links close the dialog without selecting it.
     */
    override fun showSignUpOption(signUpOption: SignUpOption) {
        val dialog = TermsOfServiceAndPrivacyPolicyDialog(requireContext())
        with(dialog) {
            listener = createTermsDialogListener(this)
            setPositiveAction {
                presenter.selectSignUpOption(signUpOption)
                dismiss()
            }
            show()
        }
    }

    private fun createTermsDialogListener(
        dialog: TermsOfServiceAndPrivacyPolicyDialog,
    ) = object : TermsOfServiceAndPrivacyPolicyDialog.PolicyListener {
        override fun onTermsClicked() {
            presenter.onTermsClicked()
            dialog.dismiss()
        }

        override fun onPrivacyPolicyClicked() {
            presenter.onPrivacyClicked()
            dialog.dismiss()
        }
    }

    override fun showLoggedIn() {
        // The logged-in case is shown as the sign_up_error message in a small confirmation dialog.
        showDialogMessage(getString(R.string.sign_up_error))
    }

    override fun showAccountExistsError() {
        // The account-exists error is shown on the email field (thirdField), not in a dialog.
        binding.thirdField.setError(getString(R.string.account_create_erroraccount))
    }

    override fun showLoginRequired() {
        showDialogMessage(getString(R.string.account_create_dialogcheckemail))
    }

    override fun setSubmitEnabled(enabled: Boolean) = with(binding) {
        submitButton.isEnabled = enabled
    }

    override fun showNetworkError() {
        // The dialog is neither cancellable nor offers retry, so the user can only acknowledge it.
        NotInternetConnectionDialog(requireContext(), cancellable = false, showRetry = false)
            .show()
    }

    override fun updateActionBarTexts() {
        // If createListener(null) returns null, the safe call skips onValueSelected and nothing
        // happens.
        createListener(null)?.onValueSelected("")
    }

    override fun setNavigationMode(mode: NavigationSignUpMode) {
        // Cart and home share the optional texts and show cancel; review order uses the required
        // texts and hides cancel; the discount screen sets only the title, leaving the subtitle as
        // it was.
        val result = when (mode) {
            NavigationSignUpMode.FROM_CART,
            NavigationSignUpMode.FROM_HOME,
            -> with(binding) {
                collapsingToolbar.title = getString(R.string.account_logincreate_labeloptional)
                subtitle.text = getString(R.string.account_logincreate_message_account_optional)
                primaryButton.visible()
            }
            NavigationSignUpMode.FROM_REVIEW_ORDER -> with(binding) {
                collapsingToolbar.title = getString(R.string.account_logincreate_label_required)
                subtitle.text = getString(R.string.account_logincreate_message_required)
                primaryButton.gone()
            }
            NavigationSignUpMode.FROM_DISCOUNT_SCREEN -> with(binding) {
                collapsingToolbar.title = getString(R.string.account_logincreate_labelmoreinfo)
                primaryButton.gone()
            }
        }
        // Forces the when to be used as a value, so adding a NavigationSignUpMode without a branch
        // fails to compile.
        result.exhaustive
    }

    /**
     * Only afterTextChanged does work: when the ref is true it clears it and skips exactly one
     * change, otherwise it forwards the text to onFirstNameChanged.
     */
    class FirstNameWatcher(
        val ref: Ref.BooleanRef,
        val fragment: SignUpFragment,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        @Synchronized
        override fun afterTextChanged(s: Editable?) {
            if (ref.element) {
                ref.element = false
            } else {
                // A null Editable becomes the string "null" here, since toString on a nullable
                // receiver does not throw.
                fragment.presenter.onFirstNameChanged(s.toString())
            }
        }
    }

    /**
     * Same skip-one-then-forward logic as FirstNameWatcher, forwarding to onLastNameChanged.
     */
    class LastNameWatcher(
        val ref: Ref.BooleanRef,
        val fragment: SignUpFragment,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        @Synchronized
        override fun afterTextChanged(s: Editable?) {
            if (ref.element) {
                ref.element = false
            } else {
                fragment.presenter.onLastNameChanged(s.toString())
            }
        }
    }

    /**
     * Same skip-one-then-forward logic, forwarding the email text to onEmailChanged.
     */
    class EmailWatcher(
        val ref: Ref.BooleanRef,
        val fragment: SignUpFragment,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        @Synchronized
        override fun afterTextChanged(s: Editable?) {
            if (ref.element) {
                ref.element = false
            } else {
                fragment.presenter.onEmailChanged(s.toString())
            }
        }
    }

    /**
     * Same skip-one-then-forward logic, forwarding the password text to onPasswordChanged;
     * addTextWatchers returns this instance.
     */
    class PasswordWatcher(
        val ref: Ref.BooleanRef,
        val fragment: SignUpFragment,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        @Synchronized
        override fun afterTextChanged(s: Editable?) {
            if (ref.element) {
                ref.element = false
            } else {
                fragment.presenter.onPasswordChanged(s.toString())
            }
        }
    }
}
