package com.galtedor.ui.screens.home.account.resetpassword

import com.galtedor.ui.screens.base.MvpPresenter

/**
 * Interface for the reset password presenter
 */
interface ResetPasswordPresenter: MvpPresenter<ResetPasswordView, ResetPasswordPresenter.ResetPasswordViewState> {

    /**
     * Called when we need to submit the reset request
     */
    fun submitReset()

    /**
     * Called when the email field changed
     */
    fun onEmailChanged(s: String)

    /**
     * Asks the view to show instructions details
     */
    fun showInstructions()

    /**
     * Handled by the router; the result is returned to the view
     */
    fun isSubmitEnabled(): Boolean

    /**
     * Kept across recreation: the typed email and the last error, which ResetPasswordStateSaver
     * writes to a Bundle.
     */
    interface ResetPasswordViewState: MvpPresenter.MvpState {
        var email: String
        var error: Throwable?
    }
}
