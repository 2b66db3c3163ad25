package com.galtedor.ui.screens.home.account.resetpassword

import com.galtedor.ui.screens.base.BaseView

/**
 * Interface for the reset password screen (view)
 */
interface ResetPasswordView: BaseView {

    /**
     * Set the currently supplied email (if any)
     */
    fun setEmail(e: String)

    /**
     * Shows the text that tells about the instructions being sent
     */
    fun showInstructionsText(email: String)

    /**
     * Shows a success screen (when the instructions are sent)
     */
    fun showSuccessScreen()

    /**
     * Show no internet notification
     */
    fun showNoInternetDialog()

    /**
     * Enable or disable the submit button
     */
    fun setSubmitEnabled(enabled: Boolean)

    /**
     * Show or hide the progress UI
     */
    fun showProgress(show: Boolean)

}
