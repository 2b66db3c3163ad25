/*
 * Hosts the reset-password screen: it passes email edits and button clicks to the presenter, and
 * it carries out the presenter's calls to enable the button, show progress, switch to the success
 * view or offer a retry. The presenter is built from the App singletons, and the host activity
 * serves as its HomeRouter. View state is kept in a Bundle through ResetPasswordStateSaver. On
 * success, the instructions text is filled in before the view switcher moves on, so the next child
 * already shows the email.
 */
package com.galtedor.ui.screens.home.account.resetpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.text.HtmlCompat
import com.galtedor.App
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.interactor.login.ResetPasswordImpl
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.dialog.NotInternetConnectionDialog
import com.galtedor.ui.screens.dialog.ProgressDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.syrabex.android.mvp.ViewStateStorage
import kotlinx.android.synthetic.main.fragment_reset_password.*

class ResetPasswordFragment : BaseMvpFragment<ResetPasswordView, ResetPasswordPresenter.ResetPasswordViewState,
		 ResetPasswordPresenter>(),
        ResetPasswordView {

    // Created on the first showProgress(true) and reused after that. Passing false only hides it,
    // and onDestroyView dismisses it and clears the reference.
    private var progressDialog: ProgressDialog? = null

    override fun createPresenter(): ResetPasswordPresenter {
        // The host activity must implement HomeRouter, because the `as` cast throws
        // ClassCastException otherwise.
        return ResetPasswordFragmentPresenter(
                App.instance.rxCache,
                ResetPasswordImpl(App.instance.userRepository, App.instance.appSettings),
                activity as HomeRouter
        )
    }

    override val layoutRes: Int? get() = R.layout.fragment_reset_password

    override val analyticsEvent: ScreenAnalyticEvent
        get() = ScreenAnalyticEvent.FORGOT_PASSWORD

    override val isDisplayHomeAsUp: Boolean? get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var updating = false
        emailTextFieldView.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                synchronized(this) {
                    if (updating) {
                        updating = false
                    } else
                        presenter.onEmailChanged(s.toString())
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (updating) return
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (updating) return
            }

        })

        bindResetButton()

    }



    private fun bindResetButton() {
        // The presenter ignores this click unless the email is valid and no request is running.
        resetPasswordButton.setOnClickListener {
            presenter.submitReset()
        }
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        resetPasswordButton.isEnabled = enabled
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(requireContext())
            }
            progressDialog!!.show()
        } else {
            progressDialog?.hide()
        }

    }

    override fun showInstructionsText(email: String) {
        // The resource is formatted with the email and then parsed as HTML, so any markup in the
        // string renders as styled text.
        val text = getString(R.string.sign_in_instructions_sent, email)

        val infoTextView = inputResetPasswordInstructionsTextView
        infoTextView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }


    override fun setEmail(email: String) {
        emailTextFieldView.text = email
    }

    // The result is whatever router.navigateUp() returns, because the presenter's isSubmitEnabled
    // delegates straight to it.
    override fun onHomeAsUpClicked(): Boolean {
        return presenter.isSubmitEnabled()
    }

    override fun updateActionBarTexts() {
        createListener(null)?.onValueSelected("")
    }

    // The instructions text must be set before showNext, so the revealed child never shows stale
    // text.
    override fun showSuccessScreen() {
        requestInstructions()
        viewSwitcher.showNext()
    }

    private fun requestInstructions() {
        presenter.showInstructions()
    }

    // Retry submits again with the presenter's current email and then closes the dialog. A new
    // dialog is created each time this is called.
    override fun showNoInternetDialog() {

        val dialog: NotInternetConnectionDialog = NotInternetConnectionDialog(requireContext(), showRetry = true)
        dialog.setPositiveClick {
            presenter.submitReset()
            dialog.dismiss()
        }

        dialog.show()
    }

    override fun createMvpFactory(): ViewStateStorage<ResetPasswordPresenter.ResetPasswordViewState> {
        return ResetPasswordStateSaver()
    }

    override fun getUi(): ResetPasswordView = this

    // The dialog is dismissed before super so that it does not outlive the fragment's view.
    override fun onDestroyView() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }
}
