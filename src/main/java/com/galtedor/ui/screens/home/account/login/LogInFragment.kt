/*
 * Runs the sign-in screen by connecting the email and password fields, five buttons and a
 * clickable sign-up link to a LogInPresenter, and by showing whatever the presenter reports back
 * through the LogInView methods. createPresenter pulls the social account clients, sign-in
 * interactors, cache and connectivity tracker from Koin, and passes the host activity in as the
 * router. onViewCreated calls initViews, which adds the text watchers, click listeners, link and
 * password mode, and then ties the app bar to scrolling. Errors and notices appear as
 * ConfirmationDialog or NotInternetConnectionDialog popups.
 */
package com.galtedor.ui.screens.home.account.login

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
import com.galtedor.social.account.twitter.TwitterAccount
import com.galtedor.social.account.facebook.FacebookAccount
import com.galtedor.social.account.apple.AppleAccount
import com.galtedor.social.account.google.GoogleAccount
import com.galtedor.databinding.FragmentLoginBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.interactor.login.SignInWithGoogleInteractor
import com.galtedor.domain.interactor.login.SignInWithEmailInteractor
import com.galtedor.domain.interactor.login.SignInWithAppleInteractor
import com.galtedor.domain.interactor.login.SignInWithFacebookInteractor
import com.galtedor.domain.interactor.login.SignInWithTwitterInteractor
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.dialog.NotInternetConnectionDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.account.auth.AuthFragment
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.attachAppBarToScroll
import com.galtedor.ui.utils.extensions.setSpannableString
import com.syrabex.android.mvp.MvpView
import com.syrabex.android.mvp.ViewStateStorage
import kotlinx.android.synthetic.main.fragment_login.*
import org.koin.android.ext.android.get

class LogInFragment : AuthFragment<FragmentLoginBinding, LogInView, LogInPresenter.LogInState, LogInPresenter>(), LogInView {

    /**
     * Read lazily from the fragment arguments. Its navigationMode goes to the presenter, so the
     * arguments must be present by the time createPresenter runs.
     */
    private val navArgs by navArgs<LogInFragmentArgs>()

    override val titleRes: Int? = R.string.sign_in_title

    override val isDisplayHomeAsUp: Boolean? = true

    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.LOGIN

    override fun createPresenter(): LogInPresenter {
        // Every dependency except the navigation mode comes from Koin. The host activity is cast
        // to HomeRouter, so a host that does not implement it throws ClassCastException here.
        return LogInFragmentPresenter(
            navArgs.navigationMode,
            get<TwitterAccount>(),
            get<FacebookAccount>(),
            get<GoogleAccount>(),
            get<AppleAccount>(),
            get<RxCache>(),
            get<InternetConnectivityTracker>(),
            get<SignInWithFacebookInteractor>(),
            get<SignInWithGoogleInteractor>(),
            get<SignInWithTwitterInteractor>(),
            get<SignInWithEmailInteractor>(),
            get<SignInWithAppleInteractor>(),
            activity as HomeRouter
        )
    }

    /**
     * LogInStateSaver is the storage that saves and restores the presenter's LogInState.
     */
    override fun createMvpFactory(): ViewStateStorage<LogInPresenter.LogInState> {
        return LogInStateSaver()
    }

    override fun createBinding(): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(layoutInflater)
    }

    fun asUi(): LogInView = this

    /**
     * Returns this fragment itself as the LogInView the presenter drives.
     */
    override fun getUi(): LogInView = asUi()


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // This flag is local to initViews and captured by the watcher. While it is true, the next
        // text change is swallowed and the flag is cleared, so exactly one edit skips the
        // presenter.
        var ignoreEmailChange = false
        binding.emailTextFieldView.addTextWatcher(object : TextWatcher {
            // The lock is the anonymous watcher object, so it only serialises calls on this one
            // watcher.
            @Synchronized
            override fun afterTextChanged(editable: Editable?) {
                if (ignoreEmailChange) {
                    ignoreEmailChange = false
                } else {
                    presenter.onEmailChanged(editable.toString())
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })

        // Works the same way as the email flag: one swallowed change, then normal forwarding to
        // onPasswordChanged.
        var ignorePasswordChange = false
        binding.passwordTextFieldView.addTextWatcher(object : TextWatcher {
            @Synchronized
            override fun afterTextChanged(editable: Editable?) {
                if (ignorePasswordChange) {
                    ignorePasswordChange = false
                } else {
                    presenter.onPasswordChanged(editable.toString())
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })

        setupButtonClicks()
        setupForgotPasswordLink()
        initPasswordField()

        // Runs last, after the fields, buttons and link are set up, and hooks the app bar to the
        // nested scroll view's scrolling.
        binding.appBar.appBar.attachAppBarToScroll(binding.nestedScrollView)
    }

    override fun setPassword(password: String) {
        binding.passwordTextFieldView.text = password
    }

    /**
     * The dialog closes on any click, and its single OK button only dismisses it. It reports
     * nothing back to the presenter.
     */
    private fun showMessageDialog(message: String) {
        ConfirmationDialog(requireContext(), isDismissOnClick = true) {
            setMessage(message)
            setButtonText(getString(R.string.button_ok))
            setOnButtonClick {
                dismiss()
            }
        }.show()
    }

    private fun setupButtonClicks() {
        // These listeners use synthetic view references rather than the binding. loginButton and
        // enterButton call different presenter methods, onLoginClicked and onSignInClicked.
        loginButton.setOnClickListener { presenter.onLoginClicked() }
        forgotButton.setOnClickListener { presenter.onForgotPasswordClicked() }
        leftBottomButton.setOnClickListener { presenter.onSkipClicked() }
        rightBottomButton.setOnClickListener { presenter.onRegisterClicked() }
        enterButton.setOnClickListener { presenter.onSignInClicked() }
    }

    private fun setupForgotPasswordLink() {
        // The text is loaded twice through the application's base context. The span runs from 0 to
        // the string's full length, so the whole message is one underlined link that opens
        // sign-up.
        binding.forgotMyPasswordTextView.setSpannableString(SpannableString(App.instance.baseContext.resources.getString(R.string.sign_up_registration_text)).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(textView: View) {
                    presenter.openSignUp()
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    // The default link styling is kept, and underlining is then forced on top of
                    // it.
                    super.updateDrawState(textPaint)
                    textPaint.isUnderlineText = true
                }
            }, 0, App.instance.baseContext.resources.getString(R.string.sign_up_registration_text).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        })
    }

    override fun setEmail(email: String) {
        binding.emailTextFieldView.text = email
    }

    /**
     * Only the presenter decides when loginButton can be pressed, for example after it has checked
     * the input from the email and password watchers.
     */
    override fun setSignInEnabled(enabled: Boolean) {
        binding.loginButton.isEnabled = enabled
    }

    override fun showNetworkError() {
        // Not cancellable and without a retry button, so the user can only close it through its
        // own controls.
        NotInternetConnectionDialog(requireContext(), cancellable = false, showRetry = false).show()
    }

    override fun showInvalidCredentialsError() {
        showMessageDialog(getString(R.string.login_invalid_credentials))
    }

    override fun showLoggedIn() {
        showMessageDialog(getString(R.string.log_in_error))
    }

    override fun showLoginRequired() {
        showMessageDialog(getString(R.string.login_required_message))
    }

    private fun initPasswordField() {
        binding.passwordTextFieldView.enablePasswordMode()
    }

    /**
     * Up navigation's handled result is whatever the presenter's isLoggedIn returns.
     */
    override fun onHomeAsUpClicked(): Boolean = presenter.isLoggedIn()
}
