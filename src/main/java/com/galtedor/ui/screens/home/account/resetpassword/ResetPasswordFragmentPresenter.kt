/*
 * Holds the entered email and the last error, checks the email against Android's EMAIL_ADDRESS
 * pattern, and runs the reset request as an AsyncTask tracked by RxCache. Control flows like this:
 * onEmailChanged stores the email and toggles the button, submitReset starts the task, and the
 * task's callbacks go through onResetResult to either the success screen or the no-internet
 * dialog. updateView redraws the email, button and progress from the presenter's fields. start
 * restores the task and redraws, and stop cancels the task. The email and lastError go into the
 * saved view state.
 */
package com.galtedor.ui.screens.home.account.resetpassword

import android.util.Patterns
import com.galtedor.core.log.LogManager
import com.galtedor.domain.interactor.login.ResetPassword
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.tasks.AsyncTask
import java.io.IOException

internal class ResetPasswordFragmentPresenter(
    private val rxCache: RxCache,
    private val resetPasswordInteractor: ResetPassword,
        router: HomeRouter)
    : BaseMvpPresenter<ResetPasswordView, ResetPasswordPresenter.ResetPasswordViewState, HomeRouter>(router),
    ResetPasswordPresenter {


    private var email: String = ""
    private var lastError: Throwable? = null
    private val logger = LogManager.instance["ResetPasswordFragmentPresenter"]

    /**
     * The creator lambda reads resetPasswordInteractor, a constructor property that is already set
     * when this initializer runs.
     */
    private val resetTask = createResetTask(rxCache)

    /**
     * Results are observed on the Android main thread because both callbacks call into the view.
     */
    private fun createResetTask(rxCache: RxCache): AsyncTask<Boolean, String> {
        return AsyncTask(
                taskName = "ResetPasswordFragmentPresenter_resetPassword",
                taskTracker = rxCache,
                creator = { email ->
                    resetPasswordInteractor.execute(ResetPassword.ResetPasswordParams(email))
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                },
                onSuccess = { onResetResult(null) },
                onError = { error ->
                    // Only network errors are reported; any other failure is shown as success
                    if (error !is IOException) {
                        onResetResult(null)
                    } else {
                        // The IOException is passed on so that onResetResult shows the retry
                        // dialog. Every error, of any type, is still logged afterwards.
                        onResetResult(error)
                    }
                    logger.error(error, "Failed to reset password")
                }
        )
    }
    private fun isValidEmail(s: String): Boolean {
        return s.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(s).matches()
    }
    private fun isNetworkError(e: Throwable?): Boolean {
        return (e != null) && (e is IOException)
    }
    /**
     * A null error leads to the success screen and an IOException to the dialog. updateView then
     * refreshes the button and progress, and lastError records this outcome.
     */
    private fun onResetResult(error: Throwable?) {
        if (error == null) {
            requireUi().showSuccessScreen()
        } else if (isNetworkError(error)) {
            requireUi().showNoInternetDialog()
        }

        updateView()
        lastError = error
    }

    /**
     * With no view attached, it returns without doing anything.
     */
    private fun updateView() {
        if (hasUi()) {
            val view = requireUi()

            view.apply {
                setEmail(email)
                setSubmitEnabled(isValidEmail(email))
                showProgress(resetTask.isRunning)
            }
        }
    }

    override fun isSubmitEnabled(): Boolean {
        return router.navigateUp()
    }

    override fun showInstructions() {
        requireUi().showInstructionsText(email)
    }

    /**
     * When changingConfig is false, the task is cancelled at this point.
     */
    override fun setChangingConfig(changingConfig: Boolean) {
        super.setChangingConfig(changingConfig)

        if (!changingConfig) {
            resetTask.cancel()
        }
    }

    /**
     * An unchanged value is a no-op, so the view writing the email back does not clear lastError.
     */
    override fun onEmailChanged(email: String) {
        if (email != this.email) {
            this.email = email
            lastError = null
            with(requireUi()) {
                setSubmitEnabled(isValidEmail(email))
            }
        }
    }

    /**
     * A null state leaves the email as "" and lastError as null.
     */
    override fun restoreViewState(state: ResetPasswordPresenter.ResetPasswordViewState?) {
        super.restoreViewState(state)
        if (state != null) {
            email = state.email
            lastError = state.error
        }
    }

    override fun saveViewState(state: ResetPasswordPresenter.ResetPasswordViewState) {
        super.saveViewState(state)
        state.email = email
        state.error = lastError
    }

    /**
     * This guard blocks an invalid email and blocks a second request while one is running.
     * Afterwards, updateView shows the progress dialog.
     */
    override fun submitReset() {
        if (isValidEmail(email) && !resetTask.isRunning) {
            lastError = null
            resetTask.execute(email)
            updateView()
        }
    }

    /**
     * The task is restored before the redraw, so showProgress reads its current isRunning.
     */
    override fun start() {
        super.start()
        resetTask.restore()
        updateView()
    }

    /**
     * Cancels the task on every stop, whatever the changingConfig value.
     */
    override fun stop() {
        super.stop()
        resetTask.cancel()
    }
}
