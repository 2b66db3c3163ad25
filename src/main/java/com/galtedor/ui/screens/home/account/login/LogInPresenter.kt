/*
 * Declares the log-in presenter contract and the state it saves: the form fields plus the last
 * sign-in error.
 */
package com.galtedor.ui.screens.home.account.login

import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.screens.home.account.auth.AuthPresenterContract

interface LogInPresenter : AuthPresenterContract<LogInView, LogInPresenter.LogInState> {

    fun openSignUp()

    fun onEmailChanged(email: String)

    fun onPasswordChanged(password: String)

    fun onSignInClicked()

    /**
     * Filled by fillState on save and read back in restoreViewState.
     */
    interface LogInState : MvpPresenter.MvpState {
        var email: String
        var password: String
        var error: Throwable?
    }
}
