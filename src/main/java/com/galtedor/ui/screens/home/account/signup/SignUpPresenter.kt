/*
 * Declares the sign-up presenter contract: field-change callbacks, click handlers and option
 * selection on top of the shared auth contract. The nested view state carries the four form
 * strings, which the presenter copies out when saving and back in when restoring.
 */
package com.galtedor.ui.screens.home.account.signup

import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.screens.home.account.auth.AuthPresenterContract

interface SignUpPresenter : AuthPresenterContract<SignUpView,
    SignUpPresenter.SignUpFragmentViewState> {
    fun onSignUpClicked()
    fun onAlreadyHaveAccountClicked()
    fun selectSignUpOption(signUpOption: SignUpOption)
    fun onFirstNameChanged(firstName: String)
    fun onLastNameChanged(lastName: String)
    fun onEmailChanged(email: String)
    fun onPasswordChanged(password: String)
    fun onCancelClicked()
    fun onTermsClicked()
    fun onPrivacyClicked()

    interface SignUpFragmentViewState : MvpPresenter.MvpState {
        var firstName: String
        var lastName: String
        var email: String
        var password: String
    }
}
